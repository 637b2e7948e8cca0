/*
 * Describes one parking lot with capacity counts, current counts, coordinates and an address, a
 * network endpoint, contact values, CO_-prefixed fields and a distance value. Apart from getters
 * and setters, its only logic is Android Parcelable support. writeToParcel flattens every field
 * into a Parcel in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same sequence. That pairing is the rule to keep: any added, removed or
 * reordered field must change both methods the same way, or every later value is read from the
 * wrong position.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable, so instances can go into Intents and Bundles through the CREATOR field
 * below.
 */
public class ParkingLotView implements Parcelable {

    private String ID;
    private String CO_ID;
    private String Name;
    /**
     * Total, TotalFixed and TotalTemp are stored independently; nothing here checks that the fixed
     * and temporary counts add up to Total.
     */
    private int Total;
    private int TotalFixed;
    private int TotalTemp;
    private boolean State;
    private String LastModifyTime;
    private int ForespeakBiggest;
    private int ForespeakTimeout;
    private int ForespeakInadvance;
    /**
     * Coordinates are held as Strings, so any arithmetic on them needs parsing first; a null value
     * passes through the Parcel unchanged.
     */
    private String Lat;
    private String Lng;
    private String Address;
    private String AreaID;
    private String Mac;
    private String IP;
    private int Port;
    private String Tel;
    private String AccountSid;
    private String Creator;
    private String CO_Name;
    private String CO_Address;
    private String CO_Tel;
    private String ORG_ID;
    /**
     * The only double field, carried with writeDouble and readDouble; this class fixes no unit for
     * it.
     */
    private double Distance;
    /**
     * NowTotalTemp and NowTotalFixed are separate from the Total fields, and no relation between
     * current and total counts is enforced.
     */
    private int NowTotalTemp;
    private int NowTotalFixed;

    /**
     * No-argument constructor for building the object field by field through setters; because the
     * class also declares the Parcel constructor, Java would not supply this one implicitly.
     */
    public ParkingLotView() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCO_ID() {
        return CO_ID;
    }

    public void setCO_ID(String CO_ID) {
        this.CO_ID = CO_ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getTotalFixed() {
        return TotalFixed;
    }

    public void setTotalFixed(int TotalFixed) {
        this.TotalFixed = TotalFixed;
    }

    public int getTotalTemp() {
        return TotalTemp;
    }

    public void setTotalTemp(int TotalTemp) {
        this.TotalTemp = TotalTemp;
    }

    /**
     * Uses the is-prefix for the boolean, so under JavaBeans naming the property is "state".
     */
    public boolean isState() {
        return State;
    }

    public void setState(boolean State) {
        this.State = State;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String LastModifyTime) {
        this.LastModifyTime = LastModifyTime;
    }

    public int getForespeakBiggest() {
        return ForespeakBiggest;
    }

    public void setForespeakBiggest(int ForespeakBiggest) {
        this.ForespeakBiggest = ForespeakBiggest;
    }

    public int getForespeakTimeout() {
        return ForespeakTimeout;
    }

    public void setForespeakTimeout(int ForespeakTimeout) {
        this.ForespeakTimeout = ForespeakTimeout;
    }

    public int getForespeakInadvance() {
        return ForespeakInadvance;
    }

    public void setForespeakInadvance(int ForespeakInadvance) {
        this.ForespeakInadvance = ForespeakInadvance;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String Mac) {
        this.Mac = Mac;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public int getPort() {
        return Port;
    }

    public void setPort(int Port) {
        this.Port = Port;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String AccountSid) {
        this.AccountSid = AccountSid;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getCO_Name() {
        return CO_Name;
    }

    public void setCO_Name(String CO_Name) {
        this.CO_Name = CO_Name;
    }

    public String getCO_Address() {
        return CO_Address;
    }

    public void setCO_Address(String CO_Address) {
        this.CO_Address = CO_Address;
    }

    public String getCO_Tel() {
        return CO_Tel;
    }

    public void setCO_Tel(String CO_Tel) {
        this.CO_Tel = CO_Tel;
    }

    public String getORG_ID() {
        return ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
    }

    public int getNowTotalTemp() {
        return NowTotalTemp;
    }

    public void setNowTotalTemp(int NowTotalTemp) {
        this.NowTotalTemp = NowTotalTemp;
    }

    public int getNowTotalFixed() {
        return NowTotalFixed;
    }

    public void setNowTotalFixed(int NowTotalFixed) {
        this.NowTotalFixed = NowTotalFixed;
    }

    @Override
    public String toString() {
        return "ParkingLotView{" +
                "ID='" + ID + '\'' +
                ", CO_ID='" + CO_ID + '\'' +
                ", Name='" + Name + '\'' +
                ", Total=" + Total +
                ", TotalFixed=" + TotalFixed +
                ", TotalTemp=" + TotalTemp +
                ", State=" + State +
                ", LastModifyTime='" + LastModifyTime + '\'' +
                ", ForespeakBiggest=" + ForespeakBiggest +
                ", ForespeakTimeout=" + ForespeakTimeout +
                ", ForespeakInadvance=" + ForespeakInadvance +
                ", Lat='" + Lat + '\'' +
                ", Lng='" + Lng + '\'' +
                ", Address='" + Address + '\'' +
                ", AreaID='" + AreaID + '\'' +
                ", Mac='" + Mac + '\'' +
                ", IP='" + IP + '\'' +
                ", Port=" + Port +
                ", Tel='" + Tel + '\'' +
                ", AccountSid='" + AccountSid + '\'' +
                ", Creator='" + Creator + '\'' +
                ", CO_Name='" + CO_Name + '\'' +
                ", CO_Address='" + CO_Address + '\'' +
                ", CO_Tel='" + CO_Tel + '\'' +
                ", ORG_ID='" + ORG_ID + '\'' +
                ", Distance=" + Distance +
                ", NowTotalTemp=" + NowTotalTemp +
                ", NowTotalFixed=" + NowTotalFixed +
                '}';
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild objects from a Parcel.
     * createFromParcel delegates to the Parcel constructor. newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Parcelable.Creator<ParkingLotView> CREATOR = new Parcelable.Creator<ParkingLotView>() {

        @Override
        public ParkingLotView createFromParcel(Parcel in) {
            return new ParkingLotView(in);
        }

        @Override
        public ParkingLotView[] newArray(int size) {
            return new ParkingLotView[size];
        }

    };

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors step by step, and ignores
     * flags. String fields may be null, since Parcel.writeString accepts null and readString
     * returns it.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ID);
        out.writeString(CO_ID);
        out.writeString(Name);

        out.writeInt(Total);
        out.writeInt(TotalFixed);
        out.writeInt(TotalTemp);

        // State is packed as the byte 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        out.writeByte((byte) (State ? 1 : 0));
        out.writeString(LastModifyTime);

        out.writeInt(ForespeakBiggest);
        out.writeInt(ForespeakTimeout);
        out.writeInt(ForespeakInadvance);

        out.writeString(Lat);
        out.writeString(Lng);
        out.writeString(Address);
        out.writeString(AreaID);
        out.writeString(Mac);
        out.writeString(IP);
        out.writeInt(Port);
        out.writeString(Tel);
        out.writeString(AccountSid);
        out.writeString(Creator);
        out.writeString(CO_Name);
        out.writeString(CO_Address);
        out.writeString(CO_Tel);
        out.writeString(ORG_ID);
        // Must be read back with readDouble at this exact position; otherwise the two counts that
        // follow come out wrong.
        out.writeDouble(Distance);
        out.writeInt(NowTotalTemp);
        out.writeInt(NowTotalFixed);
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; the Parcel holds no field names,
     * so position alone ties each value to its field. Swapping two reads of the same type, such as
     * Lat and Lng, would quietly exchange their values, while a type mismatch shifts every later
     * read.
     */
    public ParkingLotView(Parcel in) {
        ID = in.readString();
        CO_ID = in.readString();
        Name = in.readString();

        Total = in.readInt();
        TotalFixed = in.readInt();
        TotalTemp = in.readInt();

        // Reverses the byte packing in writeToParcel: 1 becomes true and 0 becomes false.
        State = in.readByte() != 0;
        LastModifyTime = in.readString();

        ForespeakBiggest = in.readInt();
        ForespeakTimeout = in.readInt();
        ForespeakInadvance = in.readInt();
        Lat = in.readString();
        Lng = in.readString();
        Address = in.readString();
        AreaID = in.readString();
        Mac = in.readString();
        IP = in.readString();
        Port = in.readInt();
        Tel = in.readString();
        AccountSid = in.readString();
        Creator = in.readString();
        CO_Name = in.readString();
        CO_Address = in.readString();
        CO_Tel = in.readString();
        ORG_ID = in.readString();
        Distance = in.readDouble();
        NowTotalTemp = in.readInt();
        NowTotalFixed = in.readInt();
    }
}
