/*
 * Holds the domain, service, username and password of an XMPP login, fixed at construction, plus a
 * nickname that can be set later.
 */
package com.brabeza.esmobile.model;

public class XMPPInfo {
    private final String domain;
    private final String service;
    private final String username;
    private final String password;
    /**
     * The only mutable field; it stays null until setNickname is called.
     */
    private String nickname;

    public XMPPInfo(String domain, String service, String username,
                    String password) {
        super();
        this.domain = domain;
        this.service = service;
        this.username = username;
        this.password = password;
    }

    public String getDomain() {
        return domain;
    }

    public String getService() {
        return service;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Compares the four constructor values with String.equals and leaves nickname out, so two
     * objects that differ only in nickname count as equal. A null argument gives false. This
     * object's four fields must be non-null, because equals is called on them.
     */
    public boolean equals(XMPPInfo o) {
        return o != null && getDomain().equals(o.getDomain())
                && getService().equals(o.getService())
                && getUsername().equals(o.getUsername())
                && getPassword().equals(o.getPassword());
    }
}
