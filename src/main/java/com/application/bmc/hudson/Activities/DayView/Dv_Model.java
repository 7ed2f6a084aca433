/*
 * Holds one day-view row as nineteen String fields, each with a getter and setter and no other
 * logic. Database copies the same nineteen values in and out by position, and Dv_Adapter reads
 * them for display.
 */
package com.application.bmc.hudson.Activities.DayView;

/**
 * One planned doctor visit of a day view, as the service and the cache give it. Every value is a
 * String; IsStoredatLocal is "true" when a call for the doctor is stored on the device that day.
 */
public class Dv_Model {

    String docode;
    String docname;
    String docid;
    String spec;
    /**
     * Named docclass because class is a Java keyword; getclass and setclass reach it.
     */
    String docclass;
    String planid;
    String zsmplanid;
    String st;
    String et;
    /**
     * Database stores this field in its IsExecuted column, and Dv_Adapter labels it Executed.
     */
    String Type;
    String desc;
    String calltype;
    /**
     * p1 to p4 hold separate values; DayViewTest expects a ProducIds list of 12,15 to arrive as p1
     * 12 and p2 15.
     */
    String p1;
    String p2;
    String p3;
    String p4;
    /**
     * mioid and mioname are cached like the other fields, and the adapter hides the name line when
     * mioname is null.
     */
    String mioid;
    String mioname;
    /**
     * Starts as the text false, so a row whose setter is never called reads false rather than
     * null.
     */
    String IsStoredatLocal = "false";

    public String getdocode() {
        return docode;
    }

    public void setdocode(String docode) {
        this.docode = docode;
    }

    public String getdocname() {
        return docname;
    }

    public void setdocname(String docname) {
        this.docname = docname;
    }

    public String getdocid() {
        return docid;
    }

    public void setdocid(String docid) {
        this.docid = docid;
    }

    public String getspec() {
        return spec;
    }

    public void setspec(String spec) {
        this.spec = spec;
    }

    public String getclass() {
        return docclass;
    }

    public void setclass(String docclass) {
        this.docclass = docclass;
    }

    public String getplanid() {
        return planid;
    }

    public void setplanid(String planid) {
        this.planid = planid;
    }

    public String getzsmplanid() {
        return zsmplanid;
    }

    public void setzsmplanid(String zsmplanid) {
        this.zsmplanid = zsmplanid;
    }

    public String getst() {
        return st;
    }

    public void setst(String st) {
        this.st = st;
    }

    public String getet() {
        return et;
    }

    public void setet(String et) {
        this.et = et;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getdesc() {
        return desc;
    }

    public void setdesc(String desc) {
        this.desc = desc;
    }

    public String getcalltype() {
        return calltype;
    }

    public void setcalltype(String calltype) {
        this.calltype = calltype;
    }

    public String getp1() {
        return p1;
    }

    public void setp1(String p1) {
        this.p1 = p1;
    }

    public String getp2() {
        return p2;
    }

    public void setp2(String p2) {
        this.p2 = p2;
    }

    public String getp3() {
        return p3;
    }

    public void setp3(String p3) {
        this.p3 = p3;
    }

    public String getp4() {
        return p4;
    }

    public void setp4(String p4) {
        this.p4 = p4;
    }

    public String getmioid() {
        return mioid;
    }

    public void setmioid(String mioid) {
        this.mioid = mioid;
    }

    public String getmioname() {
        return mioname;
    }

    public void setmioname(String mioname) {
        this.mioname = mioname;
    }

    public String getIsStoredatLocal() {
        return IsStoredatLocal;
    }

    public void setIsStoredatLocal(String IsStoredatLocal) {
        this.IsStoredatLocal = IsStoredatLocal;
    }
}
