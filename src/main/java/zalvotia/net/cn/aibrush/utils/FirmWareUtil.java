/*
 * Looks up firmware details for a toothbrush model. getFirmWareInfo posts the device's company and
 * model ids with a time-based sign and hands the parsed FirmWareBean to the listener. Each outcome
 * ends in one onGetFirmWareInfo call. null stands for a missing ManufacturerInfo, an empty body, a
 * non-zero code or a network error, so listeners must handle null.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.entity.FirmWareInfo;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FirmWareUtil {
    private final static String TAG = "FirmWareUtil";
    private static final String FIRM_WARE_URL = "http://discovery.vendor.example/getFirmware";

    public interface OnGetFirmWareInfoListener {
        void onGetFirmWareInfo(FirmWareInfo.FirmWareBean data);
    }

    /**
     * 获取固件信息
     */
    public static void getFirmWareInfo(ManufacturerInfo manufacturerInfo, final OnGetFirmWareInfoListener listener) {

        // Without device info the listener is called synchronously, before this method returns,
        // rather than from the request queue.
        if (manufacturerInfo == null) {
            listener.onGetFirmWareInfo(null);
            return;
        }

        L.e(TAG, manufacturerInfo.toString());
        final String currentTime = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("t", currentTime);
        // Same sign scheme as the discovery request: Config.getMD5 of the timestamp string after
        // its first five characters, e.g. "1234567890123" gives "67890123".
        String laterText = currentTime.substring(5, currentTime.length());
        String sign = Config.getMD5(laterText);
        params.put("sign", sign);
        params.put("company", manufacturerInfo.getManufacturerId());
        params.put("device", manufacturerInfo.getModelId());
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(Request.Method.POST, FIRM_WARE_URL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                L.e(TAG, "jsonObject: " + jsonObject.toString());
                if(Config.isDataEmpty(jsonObject)) {
                    listener.onGetFirmWareInfo(null);
                    return;
                }
                Gson gson = new Gson();
                FirmWareInfo firmWareInfo = gson.fromJson(jsonObject.toString(), FirmWareInfo.class);
                L.e(TAG, "firmWareInfo: " + firmWareInfo.toString());

                // Success here is code 0, whereas the discovery and manufacturer requests check
                // for 200.
                if(firmWareInfo.getCode() == 0){
                    FirmWareInfo.FirmWareBean firmWareBean = firmWareInfo.getData();
                    L.e(TAG, "url: " + firmWareBean.getFirmware());
                    listener.onGetFirmWareInfo(firmWareBean);
                }else {
                    listener.onGetFirmWareInfo(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError: " + volleyError.toString());
                listener.onGetFirmWareInfo(null);
            }
        });
        InitApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }
}
