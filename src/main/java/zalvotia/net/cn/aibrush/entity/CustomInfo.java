/*
 * Holds a numeric code and a CustomBean of seven text fields, both readable only through getters.
 * Nothing here sets them, so values arrive only when the private fields are written directly, as
 * reflection-based parsers do.
 */
package zalvotia.net.cn.aibrush.entity;

/**
 * Response wrapper of the vendor's customization query: a numeric code and the brand's links.
 */
public class CustomInfo {

    /**
     * 0 until filled; this class gives its values no meaning.
     */
    private int code;
    /**
     * Left null if never filled, so getData() can return null.
     */
    private CustomBean data;

    public int getCode() {
        return code;
    }

    public CustomBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints data through CustomBean.toString, so the log line shows every field of it; a null
        // data prints as null.
        return "CustomInfo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so it can be created without a CustomInfo instance.
     */
    public static class CustomBean {

        /**
         * Each field stays null until filled, and no getter supplies a default.
         */
        private String about_us;
        private String buy_url;
        private String device_name;
        private String start_page;
        private String introduce_one;
        private String introduce_two;
        private String auth_img;

        public String getAbout_us() {
            return about_us;
        }

        public String getBuy_url() {
            return buy_url;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getStart_page() {
            return start_page;
        }

        public String getIntroduce_one() {
            return introduce_one;
        }

        public String getIntroduce_two() {
            return introduce_two;
        }

        public String getAuth_img() {
            return auth_img;
        }

        @Override
        public String toString() {
            // Each value is wrapped in quotes, so a null field prints as 'null' and looks the same
            // as the text null.
            return "CustomBean{" +
                    "about_us='" + about_us + '\'' +
                    ", buy_url='" + buy_url + '\'' +
                    ", device_name='" + device_name + '\'' +
                    ", start_page='" + start_page + '\'' +
                    ", introduce_one='" + introduce_one + '\'' +
                    ", introduce_two='" + introduce_two + '\'' +
                    ", auth_img='" + auth_img + '\'' +
                    '}';
        }
    }
}
