/*
 * Gson-mapped record for one entry of the openings list in the ProviderPojo ProviderModel
 * response, with a toString that lists its fields by name. All JSON values, including prices,
 * lengths and times, land in String fields, so any arithmetic or comparison needs the caller to
 * parse them first.
 */
package com.fenvarix.spaontheavenue.NEWOB.ProviderPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Opening {

    @SerializedName("nchoiceno")
    @Expose
    public String nchoiceno;
    @SerializedName("iservid")
    @Expose
    public String iservid;
    @SerializedName("iempid")
    @Expose
    public String iempid;
    @SerializedName("iresourceid")
    @Expose
    public String iresourceid;
    @SerializedName("iappttype")
    @Expose
    public String iappttype;

    /**
     * Dates and times stay in the text form the server sends; no parsing or format check happens
     * here.
     */
    @SerializedName("ddate")
    @Expose
    public String ddate;
    @SerializedName("cday")
    @Expose
    public String cday;
    @SerializedName("service")
    @Expose
    public String service;
    @SerializedName("employee")
    @Expose
    public String employee;
    /**
     * Price appears four ways here (nprice, mDisplayPrice, memberPrice, nonmemberPrice), each an
     * independent string; nothing in this class chooses between them.
     */
    @SerializedName("nprice")
    @Expose
    public String nprice;
    @SerializedName("nstartlen")
    @Expose
    public String nstartlen;
    @SerializedName("ngaplen")
    @Expose
    public String ngaplen;
    @SerializedName("nfinishlen")
    @Expose
    public String nfinishlen;
    @SerializedName("cmstarttime")
    @Expose
    public String cmstarttime;
    @SerializedName("cmfinishtime")
    @Expose
    public String cmfinishtime;
    @SerializedName("cstarttime")
    @Expose
    public String cstarttime;
    @SerializedName("cfinishtime")
    @Expose
    public String cfinishtime;
    @SerializedName("m_display_price")
    @Expose
    public String mDisplayPrice;
    @SerializedName("member_price")
    @Expose
    public String memberPrice;
    @SerializedName("nonmember_price")
    @Expose
    public String nonmemberPrice;


    /**
     * parent_id and emp_img carry no Gson annotations, unlike their neighbours, and start as null.
     */
    public String parent_id,emp_img;
    @SerializedName("igenderid")
    @Expose
    public String igenderid;


    /**
     * Uses ToStringBuilder's default style, giving "Opening@hash[name=value,...]"; iresourceid
     * comes after iappttype and igenderid comes early, so the order differs from the declarations,
     * and the two unannotated fields are included.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("nchoiceno", nchoiceno)
                .append("iservid", iservid)
                .append("iempid", iempid)
                .append("iappttype", iappttype)
                .append("iresourceid", iresourceid)
                .append("igenderid", igenderid)
                .append("ddate", ddate)
                .append("cday", cday)
                .append("service", service)
                .append("employee", employee)
                .append("nprice", nprice)
                .append("nstartlen", nstartlen)
                .append("ngaplen", ngaplen)
                .append("nfinishlen", nfinishlen)
                .append("cmstarttime", cmstarttime)
                .append("cmfinishtime", cmfinishtime)
                .append("cstarttime", cstarttime)
                .append("cfinishtime", cfinishtime)
                .append("mDisplayPrice", mDisplayPrice)
                .append("memberPrice", memberPrice)
                .append("nonmemberPrice", nonmemberPrice)
                .append("parent_id", parent_id)
                .append("emp_img", emp_img)
                .toString();
    }
}
