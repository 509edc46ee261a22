/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authn;

/** Where and as whom to log in. */
public class AuthnBundle {
    private String protocol;
    private String host;
    private String port;
    private String username;
    private String password;

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String toString() {
        return username + "@" + protocol + "://" + host + ":" + port;
    }
}
