/*
 * Holds a user account summary as plain fields with getters and setters. These are several counts
 * kept as strings, a phone value, an OrderCountBean with four int order counters, and a
 * LinkUrlsBean of page link strings. Nothing is computed here; a field never set stays null, or 0
 * for the int counters. The class comment shows a sample of the expected shape, but LinkUrlsBean
 * has more fields than that sample lists.
 */
package com.welmelor.app.entity;

public class UserSummmary {
    /**
     * orderCount : {"cancel":0,"running":0,"waitBuy":0,"waitOstar":0}
     * cardCount : 0
     * couponCount : 0
     * linkUrls : {"address":"http://203.0.113.10/index.php?s=/app/address/list/member/Nv_aCMy.html","about":"http://www.shop.example:8089","allOrder":"http://203.0.113.10/index.php?s=/app/order/manage/index.html","message":"http://203.0.113.10/index.php?s=/app/chatlist.html","myCoupon":"http://203.0.113.10/index.php?s=/app/coupon/member/index.html#swiper-wrapper-receiveline","myKeep":"http://203.0.113.10/index.php?s=/app/user/favorite_list.html","myItgl":"http://203.0.113.10/index.php?s=/app/user/jifencore.html","cancelOrder":"http://203.0.113.10/index.php?s=/app/order/orderrefund/index/member.html"}
     * tel : 100****0000
     * expireRedpocket : 0
     * expireCoupon : 0
     * packetCount : 0
     * uCount : 16030
     * ucore : 0
     */

    private String cardCount;
    /**
     * Stored as a String though the sample value is 0, so a caller needing a number must parse it
     * and handle null or non-numeric text.
     */
    private String couponCount;
    /**
     * Like the other counts here, both expire fields are strings rather than numbers.
     */
    private String expireRedpocket;
    private String expireCoupon;
    /**
     * Null until set, so read it with a check before calling any counter getter on it.
     */
    private OrderCountBean orderCount;
    /**
     * Null until set; each link inside is a separate string that may also be null.
     */
    private LinkUrlsBean linkUrls;
    /**
     * Stored exactly as given; no masking or formatting happens in this class.
     */
    private String tel;
    private String packetCount;
    /**
     * Its accessors are getuCount and setuCount, keeping the lowercase u after get and set, and
     * code pairing them by name must use that spelling.
     */
    private String uCount;
    /**
     * Another numeric-looking value held as text.
     */
    private String ucore;

    /**
     * Returns the raw string with no parsing or default.
     */
    public String getCardCount() {
        return cardCount;
    }

    public void setCardCount(String cardCount) {
        this.cardCount = cardCount;
    }

    public String getExpireRedpocket() {
        return expireRedpocket;
    }

    public void setExpireRedpocket(String expireRedpocket) {
        this.expireRedpocket = expireRedpocket;
    }

    public String getExpireCoupon() {
        return expireCoupon;
    }

    public void setExpireCoupon(String expireCoupon) {
        this.expireCoupon = expireCoupon;
    }

    public String getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(String packetCount) {
        this.packetCount = packetCount;
    }

    public String getuCount() {
        return uCount;
    }

    public void setuCount(String uCount) {
        this.uCount = uCount;
    }

    public String getUcore() {
        return ucore;
    }

    public void setUcore(String ucore) {
        this.ucore = ucore;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }


    /**
     * May return null; callers must check before reading cancel, running, waitBuy or waitOstar.
     */
    public OrderCountBean getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(OrderCountBean orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * May return null when the link block was never set.
     */
    public LinkUrlsBean getLinkUrls() {
        return linkUrls;
    }

    public void setLinkUrls(LinkUrlsBean linkUrls) {
        this.linkUrls = linkUrls;
    }

    /**
     * Unlike the outer counts, these four counters are primitive ints, so an unset counter reads 0
     * rather than null.
     */
    public static class OrderCountBean {
        /**
         * cancel : 0
         * running : 0
         * waitBuy : 0
         * waitOstar : 0
         */

        private int cancel;
        /**
         * With cancel, waitBuy and waitOstar, this makes four independent counters; nothing here
         * keeps them consistent or totals them.
         */
        private int running;
        private int waitBuy;
        private int waitOstar;

        public int getCancel() {
            return cancel;
        }

        public void setCancel(int cancel) {
            this.cancel = cancel;
        }

        /**
         * The accessor name follows the field spelling waitOstar exactly.
         */
        public int getWaitOstar() {
            return waitOstar;
        }

        public void setWaitOstar(int waitOstar) {
            this.waitOstar = waitOstar;
        }

        public int getRunning() {
            return running;
        }

        public void setRunning(int running) {
            this.running = running;
        }

        public int getWaitBuy() {
            return waitBuy;
        }

        public void setWaitBuy(int waitBuy) {
            this.waitBuy = waitBuy;
        }
    }

    /**
     * Holds sixteen link strings, of which only the first eight appear in the sample above.
     */
    public static class LinkUrlsBean {
        /**
         * address : http://203.0.113.10/index.php?s=/app/address/list/member/Nv_aCMy.html
         * about : http://www.shop.example:8089
         * allOrder : http://203.0.113.10/index.php?s=/app/order/manage/index.html
         * message : http://203.0.113.10/index.php?s=/app/chatlist.html
         * myCoupon : http://203.0.113.10/index.php?s=/app/coupon/member/index.html#swiper-wrapper-receiveline
         * myKeep : http://203.0.113.10/index.php?s=/app/user/favorite_list.html
         * myItgl : http://203.0.113.10/index.php?s=/app/user/jifencore.html
         * cancelOrder : http://203.0.113.10/index.php?s=/app/order/orderrefund/index/member.html
         */

        private String address;
        private String about;
        private String allOrder;
        private String message;
        private String myCoupon;
        private String myKeep;
        private String myItgl;
        private String cancelOrder;
        /**
         * This field and the seven after it are missing from the sample, so they stay null unless
         * set.
         */
        private String runOrder;
        private String waitOrder;
        /**
         * The spelling sucessOrder carries into getSucessOrder and setSucessOrder.
         */
        private String sucessOrder;
        private String paket;
        /**
         * Accessed through getuMoney and setuMoney, with a lowercase u after get and set.
         */
        private String uMoney;
        private String recommend;
        private String couponExchange;
        private String myCardList;

        /**
         * Returns the stored string unchanged; no URL checks happen here.
         */
        public String getMyCardList() {
            return myCardList;
        }

        public void setMyCardList(String myCardList) {
            this.myCardList = myCardList;
        }

        public String getCouponExchange() {
            return couponExchange;
        }

        public void setCouponExchange(String couponExchange) {
            this.couponExchange = couponExchange;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getuMoney() {
            return uMoney;
        }

        public void setuMoney(String uMoney) {
            this.uMoney = uMoney;
        }

        public String getPaket() {
            return paket;
        }

        public void setPaket(String paket) {
            this.paket = paket;
        }

        /**
         * Like every link getter here, this returns null if the value was never set.
         */
        public String getCancelOrder() {
            return cancelOrder;
        }

        public void setCancelOrder(String cancelOrder) {
            this.cancelOrder = cancelOrder;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAllOrder() {
            return allOrder;
        }

        public void setAllOrder(String allOrder) {
            this.allOrder = allOrder;
        }

        public String getMyKeep() {
            return myKeep;
        }

        public void setMyKeep(String myKeep) {
            this.myKeep = myKeep;
        }

        public String getMyItgl() {
            return myItgl;
        }

        public void setMyItgl(String myItgl) {
            this.myItgl = myItgl;
        }

        public String getMyCoupon() {
            return myCoupon;
        }

        public void setMyCoupon(String myCoupon) {
            this.myCoupon = myCoupon;
        }

        /**
         * Kept under the field's own spelling, so look it up as getSucessOrder.
         */
        public String getSucessOrder() {
            return sucessOrder;
        }

        public void setSucessOrder(String sucessOrder) {
            this.sucessOrder = sucessOrder;
        }

        public String getRunOrder() {
            return runOrder;
        }

        public void setRunOrder(String runOrder) {
            this.runOrder = runOrder;
        }

        /**
         * Another of the fields missing from the sample, null until set.
         */
        public String getWaitOrder() {
            return waitOrder;
        }

        public void setWaitOrder(String waitOrder) {
            this.waitOrder = waitOrder;
        }
    }
}
