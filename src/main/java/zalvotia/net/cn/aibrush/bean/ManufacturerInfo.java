package zalvotia.net.cn.aibrush.bean;

import java.io.Serializable;

/**
 * Entity mapped to table "MANUFACTURER_INFO": what the vendor server tells about a brush, one row
 * per brush address and language. The last five columns came with schema version 4.
 */
public class ManufacturerInfo implements Serializable {

    private Long id;
    private String address;
    private String manufacturerId;
    private String modelId;
    private boolean isUpdate;
    private String aboutUsUrl;
    private String buyUrl;
    private String productName;
    private String startPageUrl;
    private String introduceOneUrl;
    private String introduceTwoUrl;
    private String authImgUrl;
    private Integer languageId;

    public ManufacturerInfo() {
    }

    public ManufacturerInfo(Long id, String address, String manufacturerId, String modelId,
                            boolean isUpdate, String aboutUsUrl, String buyUrl, String productName,
                            String startPageUrl, String introduceOneUrl, String introduceTwoUrl,
                            String authImgUrl, Integer languageId) {
        this.id = id;
        this.address = address;
        this.manufacturerId = manufacturerId;
        this.modelId = modelId;
        this.isUpdate = isUpdate;
        this.aboutUsUrl = aboutUsUrl;
        this.buyUrl = buyUrl;
        this.productName = productName;
        this.startPageUrl = startPageUrl;
        this.introduceOneUrl = introduceOneUrl;
        this.introduceTwoUrl = introduceTwoUrl;
        this.authImgUrl = authImgUrl;
        this.languageId = languageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getStartPageUrl() {
        return startPageUrl;
    }

    public void setStartPageUrl(String startPageUrl) {
        this.startPageUrl = startPageUrl;
    }

    public String getIntroduceOneUrl() {
        return introduceOneUrl;
    }

    public void setIntroduceOneUrl(String introduceOneUrl) {
        this.introduceOneUrl = introduceOneUrl;
    }

    public String getIntroduceTwoUrl() {
        return introduceTwoUrl;
    }

    public void setIntroduceTwoUrl(String introduceTwoUrl) {
        this.introduceTwoUrl = introduceTwoUrl;
    }

    public String getAuthImgUrl() {
        return authImgUrl;
    }

    public void setAuthImgUrl(String authImgUrl) {
        this.authImgUrl = authImgUrl;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    @Override
    public String toString() {
        return "ManufacturerInfo{id=" + id + ", address='" + address + "', manufacturerId='"
                + manufacturerId + "', modelId='" + modelId + "', languageId=" + languageId
                + ", isUpdate=" + isUpdate + '}';
    }
}
