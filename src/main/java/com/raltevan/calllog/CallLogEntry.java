/*
 * Plain holder for one log row, with date, number, name and type all kept as strings. The type is
 * a numeric code string that CallLogAdapter parses to choose an icon.
 */
package com.raltevan.calllog;

public class CallLogEntry {

    /**
     * The fields start as empty strings, so the no-argument constructor gives an entry with no
     * null values.
     */
    private String date = "";
    private String number = "";
    private String name = "";
    private String type = "";

    public CallLogEntry() {
    }

    public CallLogEntry(String date, String number, String name, String type) {
        this.number = number;
        this.date = date;
        this.name = name;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String _type) {
        type = _type;
    }

    public String getType() {
        return type;
    }
}
