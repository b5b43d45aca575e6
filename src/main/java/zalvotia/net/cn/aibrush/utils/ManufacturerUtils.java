/*
 * Manages manufacturer branding for the bound toothbrush. getManufacturerInfo fetches the
 * company's texts and image URLs, writes them into the given ManufacturerInfo, saves it through
 * DBHelper and prefetches the images with Glide. getManufacturerUrl picks one URL from such a
 * record. ManufacturerBuilder reads the bound address's record from the database and starts a
 * refresh when the record is not yet marked updated. A static flag lets only one manufacturer
 * request be in flight at a time.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.entity.CustomInfo;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ManufacturerUtils {
    private static final String TAG = ManufacturerUtils.class.getSimpleName();
    private static final String MANUFACTURER_URL = "http://discovery.vendor.example/v2/getCompanyInfo";
    private static final String TEST_MANUFACTURER_URL = "http://test.vendor.example:28382/Discovery/getCompanyInfo";
    /**
     * Selectors for getManufacturerUrl, limited to these values by the UrlType annotation.
     */
    public final static int GET_SPLASH_URL = 1;
    public final static int GET_ICON_URL = 2;
    public final static int GET_ABOUT_US_URL = 3;
    public final static int GET_INTRODUCE_ONE_URL = 4;
    public final static int GET_INTRODUCE_TWO_URL = 5;
    public final static int GET_AUTH_URL = 6;
    public final static String SOURCE_HEAD_URL = "http://resource.vendor.example/";
    private final static String SPLASH_URL_END = "_start_page.png";
    private final static String INTRODUCE_ONE_URL_END = "_introduce_one.png";
    private final static String INTRODUCE_TWO_URL_END = "_introduce_two.png";
    private final static String AUTH_IMG_URL_END = "_auth_img.png";
    private final static String ICON_URL_END = "_brush_icon.png";

    /**
     * True from the moment a manufacturer request is queued until its response or error arrives.
     * Being static, it is shared by all callers.
     */
    private static boolean isRequest;

    @IntDef({GET_SPLASH_URL, GET_ICON_URL, GET_ABOUT_US_URL, GET_INTRODUCE_ONE_URL, GET_INTRODUCE_TWO_URL, GET_AUTH_URL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UrlType {}

    /**
     * 根据不同的需求,获取不同img的资源文件
     */
    public static String getManufacturerUrl(@UrlType int urlType, ManufacturerInfo manufacturerInfo) {
        // Only the about-us case accepts a null manufacturerInfo; it returns "" for null or an
        // empty value. The other cases require a non-null record and return its stored value as
        // is, which may be null. An unknown type returns "".
        switch (urlType){
            case GET_SPLASH_URL://获取splash Url
                return manufacturerInfo.getStartPageUrl();
            case GET_ICON_URL://获取icon Url
                // The icon URL is built rather than stored. For example, manufacturer id 12 and
                // model 34 give SOURCE_HEAD_URL followed by app/12/34_brush_icon.png.
                StringBuffer iconBuffer = new StringBuffer();
                iconBuffer.append(SOURCE_HEAD_URL);
                addAppend(manufacturerInfo,iconBuffer).append(ICON_URL_END);
                return iconBuffer.toString();
            case GET_ABOUT_US_URL://获取about us Url
                if(manufacturerInfo == null){
                    return "";
                }

                String aboutUs = manufacturerInfo.getAboutUsUrl();
                if(TextUtils.isEmpty(aboutUs)){
                    return "";
                }
                return aboutUs;
            case GET_INTRODUCE_ONE_URL://获取intro one url
                return manufacturerInfo.getIntroduceOneUrl();
            case GET_INTRODUCE_TWO_URL://获取intro two url
                return manufacturerInfo.getIntroduceTwoUrl();
            case GET_AUTH_URL://获取auth url
                return manufacturerInfo.getAuthImgUrl();
            default:
                return "";
        }
    }

    /**
     * append 对应的字符串
     */
    private static StringBuffer addAppend(ManufacturerInfo manufacturerInfo, StringBuffer urlBuffer){
        // Appends app/, manufacturerId, / and modelId in place, then returns the same buffer so
        // the caller can chain the suffix.
        urlBuffer.append("app/");
        urlBuffer.append(manufacturerInfo.getManufacturerId()).append("/");
        urlBuffer.append(manufacturerInfo.getModelId());
        return urlBuffer;
    }

    /**
     * Copies only the address, manufacturer id and model id; the URL, text and update fields stay
     * at their defaults. The two ids are all that getManufacturerInfo reads to build its request.
     */
    public static ManufacturerInfo deviceToManufacturerInfo(BrushDevice brushDevice){
        ManufacturerInfo manufacturerInfo = new ManufacturerInfo();
        manufacturerInfo.setAddress(brushDevice.getAddress());
        manufacturerInfo.setManufacturerId(brushDevice.getManufacturerId());
        manufacturerInfo.setModelId(brushDevice.getModelId());
        return manufacturerInfo;
    }

    public static void getManufacturerInfo(final ManufacturerInfo manufacturerInfo) {
        // A call made while another request is pending is dropped, not queued, even when it is for
        // a different device.
        if (isRequest) return;//防止多次服务器请求
        isRequest = true;
        final String langId = Config.getDefaultLanguageId(InitApplication.getInstance());
        String currentTime = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("company", manufacturerInfo.getManufacturerId());
        params.put("device", manufacturerInfo.getModelId());
        params.put("language_id", langId);
        params.put("t", currentTime);
        String laterText = currentTime.substring(5, currentTime.length());
        String sign = Config.getMD5(laterText);
        params.put("sign", sign);

        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(Request.Method.POST, MANUFACTURER_URL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                L.e(TAG, "jsonObject: " + jsonObject.toString());
                // An empty body, or a code other than 200, leaves both the record and the database
                // untouched.
                if (!Config.isDataEmpty(jsonObject)) {
                    Gson gson = new Gson();
                    CustomInfo customInfo = gson.fromJson(jsonObject.toString(), CustomInfo.class);
                    L.e(TAG, "customInfo: " + customInfo.toString());
                    if (customInfo.getCode() == 200) {
                        // The server data is written into the caller's own ManufacturerInfo
                        // object. Anyone holding that object, such as a record returned by
                        // ManufacturerBuilder.getInfo, sees the new values after this callback.
                        manufacturerInfo.setAboutUsUrl(customInfo.getData().getAbout_us());
                        manufacturerInfo.setBuyUrl(customInfo.getData().getBuy_url());
                        manufacturerInfo.setProductName(customInfo.getData().getDevice_name());
                        // getInfo starts a refresh only for records whose isUpdate is false.
                        manufacturerInfo.setIsUpdate(true);
                        manufacturerInfo.setStartPageUrl(customInfo.getData().getStart_page());
                        manufacturerInfo.setIntroduceOneUrl(customInfo.getData().getIntroduce_one());
                        manufacturerInfo.setIntroduceTwoUrl(customInfo.getData().getIntroduce_two());
                        manufacturerInfo.setAuthImgUrl(customInfo.getData().getAuth_img());
                        // langId must be numeric, since Integer.valueOf throws on anything else.
                        // It is the same language id that was sent with the request.
                        manufacturerInfo.setLanguageId(Integer.valueOf(langId));
                        DBHelper.getInstance(InitApplication.getInstance()).addManufacturer(manufacturerInfo);

                        //下载厂商图片资源
                        downLoadManufacturerRes(manufacturerInfo);
                    }
                }
                // The flag is reset on every response, successful or not, and on error, so one
                // finished request reopens the gate.
                isRequest = false;//再重置，允许请求
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "error: " + error.toString());
                isRequest = false;//再重置，允许请求
            }
        });

        InitApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    private static void downLoadManufacturerRes(ManufacturerInfo manufacturerInfo) {
        // downloadOnly fetches each image into Glide's cache without displaying it. The four
        // stored image URLs are prefetched; the icon URL, which is built on demand, is not among
        // them.
        Glide.with(InitApplication.getInstance()).load(manufacturerInfo.getAuthImgUrl()).downloadOnly(new DownloadImageTarget());
        Glide.with(InitApplication.getInstance()).load(manufacturerInfo.getStartPageUrl()).downloadOnly(new DownloadImageTarget());
        Glide.with(InitApplication.getInstance()).load(manufacturerInfo.getIntroduceOneUrl()).downloadOnly(new DownloadImageTarget());
        Glide.with(InitApplication.getInstance()).load(manufacturerInfo.getIntroduceTwoUrl()).downloadOnly(new DownloadImageTarget());
    }

    /**
     * Fluent holder for the inputs of image and product lookups. Set context before getInfo,
     * getProductName or getBuyUrl, and set context, iv and placeRes before loadImg.
     */
    public static class ManufacturerBuilder{
        private int urlType;
        private Context context;
        private ImageView iv;
        private ManufacturerInfo info;
        @DrawableRes
        private int placeRes;

        public ManufacturerBuilder setUrlType(int urlType) {
            this.urlType = urlType;
            return this;
        }

        public ManufacturerBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ManufacturerBuilder setIv(ImageView iv) {
            this.iv = iv;
            return this;
        }

        public ManufacturerBuilder setPlaceRes(@DrawableRes int placeRes) {
            this.placeRes = placeRes;
            return this;
        }

        public ManufacturerBuilder setInfo(ManufacturerInfo info) {
            this.info = info;
            return this;
        }

        public void loadImg(){
            // Loads the drawable resource placeRes into iv, skipping both Glide's disk and memory
            // caches, so it is decoded again on each call.
            Glide.with(context).load(placeRes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv);
        }

        public String getProductName(){
            // Each call reads the database again through getInfo and may start a refresh. No bound
            // device, or no stored record, gives "".
            ManufacturerInfo manufacturerInfo = getInfo();
            if(manufacturerInfo != null){
                return manufacturerInfo.getProductName();
            }
            return "";
        }

        public String getBuyUrl(){
            ManufacturerInfo manufacturerInfo = getInfo();
            if(manufacturerInfo != null){
                return manufacturerInfo.getBuyUrl();
            }
            return "";
        }

        public ManufacturerInfo getInfo(){
            // The bound device's address is the lookup key; when none is saved, the result is
            // null.
            String address = (String) SPUtils.get(context, "bind_address", "");
            if(!TextUtils.isEmpty(address)){
                String language = Config.getDefaultLanguageId(InitApplication.getInstance());
                ManufacturerInfo manufacturerInfo = DBHelper.getInstance(context).getManufacturer(address, Integer.valueOf(language));
                // The record is returned at once. When a refresh starts, its fields change later
                // on this same object once the response arrives. A refresh already in flight turns
                // this call into a no-op.
                if(manufacturerInfo != null && !manufacturerInfo.getIsUpdate()){
                    //获取数据,保证下载到新的数据,本地有的话同时也会更新图片
                    getManufacturerInfo(manufacturerInfo);
                }
                return manufacturerInfo;
            }
            return null;
        }

    }
}
