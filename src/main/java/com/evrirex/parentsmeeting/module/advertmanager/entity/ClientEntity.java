package com.evrirex.parentsmeeting.module.advertmanager.entity;

/**
 * The "client" part of an advert request, sent as JSON.
 */
public class ClientEntity {
    /** number of adverts asked for; 0 leaves the count to the server */
    private int advert_num;
    private String version;
    private int is_first_login;

    public int getAdvert_num() {
        return advert_num;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIs_first_login() {
        return is_first_login;
    }

    public void setIs_first_login(int is_first_login) {
        this.is_first_login = is_first_login;
    }
}
