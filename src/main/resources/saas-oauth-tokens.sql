-- Token store of the Box provisioning plug-in in a JDBC datastore of the host: one row per OAuth
-- client id and SaaS (SAAS_NAME 'Box'), holding the credentials and the token expiry times in
-- milliseconds.
CREATE TABLE IF NOT EXISTS SAAS_OAUTH_TOKENS (
    CLIENT_ID VARCHAR(255) NOT NULL,
    SAAS_NAME VARCHAR(64) NOT NULL,
    CLIENT_SECRET VARCHAR(1024),
    OAUTH_ACCESS_TOKEN VARCHAR(2048),
    OAUTH_REFRESH_TOKEN VARCHAR(2048),
    OAUTH_ACCESS_TOKEN_EXP_MILLIS VARCHAR(32),
    OAUTH_REFRESH_TOKEN_EXP_MILLIS VARCHAR(32),
    DATASTORE VARCHAR(255),
    PRIMARY KEY (CLIENT_ID, SAAS_NAME)
);
