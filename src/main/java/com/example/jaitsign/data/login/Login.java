/*
 * Request body for login; Gson sends the two private fields as JSON keys id and pw.
 */
package com.example.jaitsign.data.login;

public class Login {
    private final String id;
    private final String pw;

    public Login(String id, String pw) {
        this.id = id;
        this.pw = pw;
    }
}
