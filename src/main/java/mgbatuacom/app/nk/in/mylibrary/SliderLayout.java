package mgbatuacom.app.nk.in.mylibrary;

/**
 * Named as a field type in Dashboardbuttonfr and never called.
 */
public class SliderLayout {
}
