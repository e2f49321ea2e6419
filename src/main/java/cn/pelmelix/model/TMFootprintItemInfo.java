package cn.pelmelix.model;

/**
 * A product card (travel card) shown in the chat.
 */
public class TMFootprintItemInfo {

    private final String intentJson;
    private final String imageUrl;
    private final String prodName;
    private final String period;
    private final String insuredAge;
    private final String price;
    private final String prodUrlHttp;
    private final String prodUrlApp;
    private final String oneLineName;

    public TMFootprintItemInfo(String intentJson, String imageUrl, String prodName, String period, String insuredAge,
                               String price, String prodUrlHttp, String prodUrlApp, String oneLineName) {
        this.intentJson = intentJson;
        this.imageUrl = imageUrl;
        this.prodName = prodName;
        this.period = period;
        this.insuredAge = insuredAge;
        this.price = price;
        this.prodUrlHttp = prodUrlHttp;
        this.prodUrlApp = prodUrlApp;
        this.oneLineName = oneLineName;
    }

    public String getIntentJson() {
        return intentJson;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProdName() {
        return prodName;
    }

    public String getPeriod() {
        return period;
    }

    public String getInsuredAge() {
        return insuredAge;
    }

    public String getPrice() {
        return price;
    }

    public String getProdUrlHttp() {
        return prodUrlHttp;
    }

    public String getProdUrlApp() {
        return prodUrlApp;
    }

    public String getOneLineName() {
        return oneLineName;
    }
}
