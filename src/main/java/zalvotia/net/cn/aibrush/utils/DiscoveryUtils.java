/*
 * Fetches one page of discovery content. getDiscoverInfo posts a signed, paged request and reports
 * through OnDiscoveryListener. isPullDown and startId are passed back unchanged, so the caller can
 * tell a refresh from a load-more. An empty body, or a successful page shorter than PAGE_SIZE, is
 * reported as noMoreData.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.entity.DiscoveryContent;
import zalvotia.net.cn.aibrush.entity.DiscoveryInfo;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DiscoveryUtils {

    /**
     * Callbacks for one page request. A short successful page triggers onSuccess and then
     * noMoreData, in that order.
     */
    public interface OnDiscoveryListener{
        void onSuccess(List<DiscoveryContent> discoveryContents, boolean isPullDown);
        void onFailed(boolean isPullDown);

        void noMoreData(boolean isPullDown, int startId);
    }

    public static final String TAG = DiscoveryUtils.class.getSimpleName();

    public static final int DEFAULT_CLIENT_ID = 0;
    /**
     * Items requested per page, and also the threshold for recognising the last page.
     */
    public static final int PAGE_SIZE = 5;
    public static final String DISCOVERY_UP = "up";
    public static final String DISCOVERY_DOWN = "down";
    public static final String TEST_DISCOVERY_URL = "http://test.vendor.example:28382/Discovery/discoveryList";
    public static final String DISCOVERY_URL = "http://discovery.vendor.example/Discovery/v2/discoveryList";


    public static void getDiscoverInfo(final OnDiscoveryListener listener ,
                                       final boolean isPullDown,
                                       final int startId){

        String currentTime = String.valueOf(System.currentTimeMillis());
        String language = Config.getDefaultLanguageId(InitApplication.getInstance());
        Map<String,String> params = new HashMap<>();
        params.put("startId",String.valueOf(startId));
        params.put("size",String.valueOf(PAGE_SIZE));
        params.put("t",currentTime);
        // The sign comes from the timestamp minus its first five characters. For example, t
        // "1234567890123" is signed as "67890123". t itself is sent alongside.
        String laterText = currentTime.substring(5,currentTime.length());
        String sign = Config.getMD5(laterText);
        params.put("sign",sign);
        params.put("language_id",language);
        params.put("client_id","");
        Log.e(TAG, "startId: " + params.get("startId"));
        // fresh is "down" for a pull-down refresh and "up" otherwise.
        params.put("fresh",isPullDown ?DISCOVERY_DOWN:DISCOVERY_UP);
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(Request.Method.POST, DISCOVERY_URL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                L.e(TAG, "jsonObject: " + jsonObject.toString());
                // An empty response ends paging instead of being reported as a failure.
                if(Config.isDataEmpty(jsonObject)){
                    listener.noMoreData(isPullDown, startId);
                    return;
                }

                Gson gson = new Gson();
                DiscoveryInfo discoveryInfo = gson.fromJson(jsonObject.toString(), DiscoveryInfo.class);
                L.e(TAG, "discoveryInfo: " + discoveryInfo.toString());
                if(discoveryInfo.getCode() == 200){
                    List<DiscoveryContent> discoveryContents = discoveryInfo.getDiscoveryContents();
                    listener.onSuccess(discoveryContents, isPullDown);
                    // Example: with PAGE_SIZE 5, a page of 3 items is delivered and then
                    // noMoreData fires, while a full page of 5 leaves paging open.
                    if(discoveryContents.size() < PAGE_SIZE){
                        listener.noMoreData(isPullDown, startId);
                    }
                }else{
                    // A parsed response whose code is not 200 is reported the same way as a
                    // network error below.
                    listener.onFailed(isPullDown);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "error: " + error.toString());
                listener.onFailed(isPullDown);
            }
        });

        InitApplication.getInstance().addToRequestQueue(jsonObjectRequest,TAG);
    }
}
