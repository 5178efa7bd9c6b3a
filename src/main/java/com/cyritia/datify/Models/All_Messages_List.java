/*
 * Holds one chat message as seven strings, all filled by the constructor with no checks; date and
 * time have no getter, while created_date, ids, text and read status do.
 */
package com.cyritia.datify.Models;

public class All_Messages_List {
    String from_id, to_id, message, read_status, date, time, created_date;

    public All_Messages_List(String from_id, String to_id, String message, String read_status, String date, String time, String created_date) {
        this.from_id = from_id;
        this.to_id = to_id;
        this.message = message;
        this.read_status = read_status;
        this.date = date;
        this.time = time;
        this.created_date = created_date;
    }

    public String getFrom_id() { return from_id; }
    public String getTo_id() { return to_id; }
    public String getMessage() { return message; }
    public String getRead_status() { return read_status; }
    public String getCreated_date() { return created_date; }
}
