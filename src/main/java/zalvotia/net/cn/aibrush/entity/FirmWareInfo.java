/*
 * Holds a response made of an integer code and a nested firmware record. The record's getFirmware
 * does not return the stored value as is: it puts a fixed base address in front of it, so callers
 * get a full location. setFirmware and toString work with the raw stored name only.
 */
package zalvotia.net.cn.aibrush.entity;

public class FirmWareInfo {

    /**
     * Status code of the response; nothing in this class interprets its value.
     */
    private int code;
    private FirmWareBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FirmWareBean getData() {
        return data;
    }

    public void setData(FirmWareBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FirmWareInfo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Nested record carried in data, read and written through plain getters and setters, except
     * for the firmware location.
     */
    public static class FirmWareBean {

        private int company;
        private String did_date;
        private int device;
        private String did_version;
        private String firmware;

        public int getCompany() {
            return company;
        }

        public void setCompany(int company) {
            this.company = company;
        }

        public String getDid_date() {
            return did_date;
        }

        public void setDid_date(String did_date) {
            this.did_date = did_date;
        }

        public int getDevice() {
            return device;
        }

        public void setDevice(int device) {
            this.device = device;
        }

        public String getDid_version() {
            return did_version;
        }

        public void setDid_version(String did_version) {
            this.did_version = did_version;
        }

        public String getFirmware() {
            // The full location is built on every call from the fixed base plus the stored name,
            // so a later setFirmware changes the result; the stored field itself never holds the
            // base.
            return "https://firmware-files.example/" + firmware;
        }

        public void setFirmware(String firmware) {
            this.firmware = firmware;
        }

        @Override
        public String toString() {
            // Prints the raw stored firmware name, not the full location that getFirmware returns.
            return "FirmWareBean{" +
                    "company=" + company +
                    ", did_date='" + did_date + '\'' +
                    ", device=" + device +
                    ", did_version='" + did_version + '\'' +
                    ", firmware='" + firmware + '\'' +
                    '}';
        }
    }
}
