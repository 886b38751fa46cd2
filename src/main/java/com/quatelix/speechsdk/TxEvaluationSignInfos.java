package com.quatelix.speechsdk;

/** The temporary credentials that sign Tencent speech-evaluation requests: secret id and key, session token. */
public class TxEvaluationSignInfos {
    /**
     * The fields start as empty strings, not null, so the getters return non-null until a setter
     * is passed null.
     */
    private String secretId = "";
    private String secretKey = "";
    private String token = "";

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
