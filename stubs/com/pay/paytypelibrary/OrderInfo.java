/*
 * Stand-in for the Sandpay cashier's answer (a payment service, not available here): what the
 * cashier hands back under the extra "orderInfo".
 */
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String tokenId;
    private String tradeNo;
    private String sandTn;
    private String tradeUrl;
    private String h5UrlTokenId;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;

    public String getTokenId() {
        return tokenId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getSandTn() {
        return sandTn;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    public String getH5UrlTokenId() {
        return h5UrlTokenId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getGhOriId() {
        return ghOriId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }
}
