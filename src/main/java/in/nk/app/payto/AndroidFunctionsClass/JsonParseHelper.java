package in.nk.app.payto.AndroidFunctionsClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns the server's JSON records into the rows that the lists show.
 */
public class JsonParseHelper {

    /**
     * The objects of the array named arrayName in json, each as a row holding the given keys.
     */
    public static ArrayList<HashMap<String, String>> GetRows(String json, String arrayName, String[] keys) throws JSONException {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        JSONArray records = new JSONObject(json).getJSONArray(arrayName);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            HashMap<String, String> row = new HashMap<>();
            for (String key : keys) {
                row.put(key, record.optString(key));
            }
            rows.add(row);
        }
        return rows;
    }
}
