/*
 * Holds one account record as mutable fields, with plain getters and setters and a toString that
 * prints them. No setter checks or converts its input, so strings, nulls included, are stored as
 * given, and the time fields stay text. Id and ID are two separate fields. QRCodeUtil reads ID and
 * falls back to Id when ID is null or empty.
 */
package com.brirolor.mobileapi.pub;

public class House {
    /**
     * Separate storage from ID, differing only in case. QRCodeUtil uses this value only when ID is
     * null or empty.
     */
    private String Id;
    /**
     * Second identifier, distinct from Id. It is the only field that toString leaves out.
     */
    private String ID;
    private String Name;
    private String Mobile;
    private String Account;
    private String Password;
    private String Address;
    /**
     * The int fields default to 0 and the booleans to false, so an object that was never set reads
     * the same as one set to 0 or false.
     */
    private int RegMethod;
    /**
     * Stored as raw text, like CreateTime and BirthDay. Nothing here parses it or checks its
     * format, so callers get back exactly the string they set.
     */
    private String LastModifyTime;
    private int Gender;
    private String Mail;
    private String QQ;
    private String HeadImage;
    private String IdentityNo;//身份证号
    private String BirthDay;
    private String NickName;
    private String Creator;
    private int IdentityType;
    /**
     * The accessors drop the Is prefix (isAudited/setAudited), so under JavaBeans naming the
     * property is "audited" rather than "IsAudited". IsChild follows the same pattern.
     */
    private boolean IsAudited;
    private String AccountSid;
    private String DefaultRoomId;
    private String UHomePassword;
    private String CreateTime; // 创建时间
    private String CallPhone;
    private boolean IsChild;    //是不是“我的小孩”

    private String FingerPrint1;    //指纹1
    private int MaxCount;
    private String TalkAccount;//对讲号
    private String TalkPassword;//对讲密码
    private String FaceImg;

    public String getId() {
        return Id;
    }

    /**
     * Writes Id only and leaves ID untouched, so callers that need both must set each one.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getID() {
        return ID;
    }

    /**
     * Writes ID only. Because QRCodeUtil prefers this value, a non-empty ID hides whatever Id
     * holds.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getRegMethod() {
        return RegMethod;
    }

    public void setRegMethod(int regMethod) {
        RegMethod = regMethod;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    public void setIdentityType(int identityType) {
        IdentityType = identityType;
    }

    public boolean isAudited() {
        return IsAudited;
    }

    public void setAudited(boolean audited) {
        IsAudited = audited;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String accountSid) {
        AccountSid = accountSid;
    }

    public String getDefaultRoomId() {
        return DefaultRoomId;
    }

    public void setDefaultRoomId(String defaultRoomId) {
        DefaultRoomId = defaultRoomId;
    }

    public String getUHomePassword() {
        return UHomePassword;
    }

    public void setUHomePassword(String UHomePassword) {
        this.UHomePassword = UHomePassword;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCallPhone() {
        return CallPhone;
    }

    public void setCallPhone(String callPhone) {
        CallPhone = callPhone;
    }

    public boolean isChild() {
        return IsChild;
    }

    public void setChild(boolean child) {
        IsChild = child;
    }

    public String getFingerPrint1() {
        return FingerPrint1;
    }

    public void setFingerPrint1(String fingerPrint1) {
        FingerPrint1 = fingerPrint1;
    }

    public int getMaxCount() {
        return MaxCount;
    }

    public void setMaxCount(int maxCount) {
        MaxCount = maxCount;
    }

    public String getTalkAccount() {
        return TalkAccount;
    }

    public void setTalkAccount(String talkAccount) {
        TalkAccount = talkAccount;
    }

    public String getTalkPassword() {
        return TalkPassword;
    }


    /**
     * The FaceImg accessors sit between TalkPassword's getter and setter. Member order has no
     * effect on behaviour.
     */
    public void setFaceImg(String faceImg) {
        FaceImg = faceImg;
    }

    public String getFaceImg() {
        return FaceImg;
    }

    public void setTalkPassword(String talkPassword) {
        TalkPassword = talkPassword;
    }

    @Override
    public String toString() {
        // Builds one line with every field except ID, and null strings print as the text null.
        // Most values are wrapped in single quotes, including the int RegMethod and MaxCount and
        // the boolean IsChild. For example, RegMethod 2 prints as RegMethod='2', while Gender 1
        // prints as Gender=1 and IsAudited prints unquoted. The Password, UHomePassword and
        // TalkPassword values appear exactly as stored.
        return "House{" +
                "Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Account='" + Account + '\'' +
                ", Password='" + Password + '\'' +
                ", Address='" + Address + '\'' +
                ", RegMethod='" + RegMethod + '\'' +
                ", LastModifyTime='" + LastModifyTime + '\'' +
                ", Gender=" + Gender +
                ", Mail='" + Mail + '\'' +
                ", QQ='" + QQ + '\'' +
                ", HeadImage='" + HeadImage + '\'' +
                ", IdentityNo='" + IdentityNo + '\'' +
                ", BirthDay='" + BirthDay + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Creator='" + Creator + '\'' +
                ", IdentityType=" + IdentityType +
                ", IsAudited=" + IsAudited +
                ", AccountSid='" + AccountSid + '\'' +
                ", DefaultRoomId='" + DefaultRoomId + '\'' +
                ", UHomePassword='" + UHomePassword + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", CallPhone='" + CallPhone + '\'' +
                ", IsChild='" + IsChild + '\'' +
                ", FingerPrint1='" + FingerPrint1 + '\'' +
                ", MaxCount='" + MaxCount + '\'' +
                ", TalkAccount='" + TalkAccount + '\'' +
                ", TalkPassword='" + TalkPassword + '\'' +
                ", FaceImg='" + FaceImg + '\'' +
                '}';
    }
}
