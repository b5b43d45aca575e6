package zalvotia.net.cn.toothbrushlibrary.entity;

/**
 * One toothbrush found by a scan. The address and the "manufacturerId_modelId" text come from the
 * advertised maker bytes; two results are the same device when their addresses match.
 */
public class BrushDevice {
    private String address;
    private int rssi;
    private String manufacturerId;
    private String modelId;

    public BrushDevice(String address, int rssi, String manufacturerInfo) {
        this.address = address;
        this.rssi = rssi;
        String[] ids = manufacturerInfo.split("_");
        this.manufacturerId = ids[0];
        this.modelId = ids[1];
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public String getModelId() {
        return modelId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BrushDevice && address.equals(((BrushDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
