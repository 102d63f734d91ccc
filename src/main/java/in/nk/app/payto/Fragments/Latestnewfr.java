/*
 * Fetches a news feed and lists it. onCreateView inflates the list and creates an AsyncTaskNews,
 * and onActivityCreated runs it. The task GETs the URL built from the R.string.newsurl resource
 * off the UI thread. It then turns the "updates" array of Title/Updates objects into rows on the
 * UI thread. Each view creation also stores "Ishome" as false in "login_session".
 */
package in.nk.app.payto.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.HTTPFunctions;
import in.nk.app.payto.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Latestnewfr extends Fragment {

    public Latestnewfr() {
        // Required empty public constructor
    }

    View view;
    ListView list;
    AsyncTaskNews objAsyncTaskNews;
    String IMEI;
    TelephonyManager telephonyManager;

    private SharedPreferences mySession;
    private SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.latestnews, container, false);

            list = (ListView) view.findViewById(R.id.lv_news);
        mySession=getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        editor = mySession.edit();

        editor.putBoolean("Ishome",false).apply();
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // A new task is made for each view, since one AsyncTask instance can be executed only
        // once.
        objAsyncTaskNews = new AsyncTaskNews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Run after the view exists, so the list is set by the time results arrive. The ""
        // argument is never read.
        objAsyncTaskNews.execute("");

    }

    private class AsyncTaskNews extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread just before the request, so a toast is allowed here.
            Toast.makeText(getActivity(), "fetching news...", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... params) {
            return HitURL();
        }

        @Override
        protected void onPostExecute(String result) {
            showNews(result);
        }

        private String HitURL() {
            String response = "";
            // "type=updates" is appended with no separator, so the resource string has to end
            // where a query parameter can follow.
            String URL = getResources().getString(R.string.newsurl) + "type=updates";
            try {
                // Any network failure is logged and returns "". showNews then fails to parse it,
                // and the list stays empty.
                response = HTTPFunctions.GET(URL);
            } catch (Exception e) {
                Log.e("tagnews", "news request failed", e);
            }
            return response;
        }

        /**
         * Each object's "Updates" value is stored under "News" to match the adapter's keys. The
         * adapter is set only after the whole loop, so one bad entry or a failed parse leaves the
         * list without any rows.
         */
        private void showNews(String news) {
            final ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
            try {
                HashMap<String, String> hashNews;
                JSONObject objJO = new JSONObject(news);
                JSONArray objJAUpdates = objJO.getJSONArray("updates");
                for (int i = 0; i < objJAUpdates.length(); i++) {
                    JSONObject n = objJAUpdates.getJSONObject(i);
                    String TITLE = n.getString("Title");
                    String NEWS = n.getString("Updates");
                    hashNews = new HashMap<>();
                    hashNews.put("Title", TITLE);
                    hashNews.put("News", NEWS);
                    newsList.add(hashNews);
                }
                ListAdapter newsadapter = new SimpleAdapter(getActivity(), newsList,
                        R.layout.listviewnews, new String[]{"Title", "News"}, new int[]{R.id.tv_title, R.id.tv_news});
                list.setAdapter(newsadapter);
            } catch (Exception e) {
                Log.e("tagnews", e.getMessage());
            }
        }
    }
}
