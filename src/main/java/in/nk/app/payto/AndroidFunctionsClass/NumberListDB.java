package in.nk.app.payto.AndroidFunctionsClass;

/**
 * Named as a field type in Landlinefr and never called.
 */
public class NumberListDB {
}
