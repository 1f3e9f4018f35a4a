package com.teltatec.provisioner.saas.box.util;

import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import org.jose4j.base64url.Base64Url;
import org.jose4j.json.JsonUtil;
import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.keys.AesKey;
import org.jose4j.lang.JoseException;

public class PasswordHelper {

	public static String obfuscate(String clientKey, String item) throws PasswordObfuscationException {
		JsonWebEncryption jwe = new JsonWebEncryption();
    	jwe.setAlgorithmHeaderValue("dir");
    	jwe.setEncryptionMethodHeaderParameter("A128CBC-HS256");
    	jwe.setKey(getEncryptionKey(clientKey));
    	
    	Map<String, Object> claims = new HashMap<String, Object>();
		claims.put("ITEM", item);
		String json = JsonUtil.toJson(claims);
		jwe.setPayload(json);
		try {
			return jwe.getCompactSerialization();
		} catch (JoseException e) {
			throw new PasswordObfuscationException("Unexpected problem creating JWE for challenge state.", e);
		}
	}

	@SuppressWarnings("unchecked")
	public static String deobfuscate(String clientKey, String obfuscatedItem) throws PasswordObfuscationException {
		JsonWebEncryption jwe = new JsonWebEncryption();
		Map<String, Object> claims = null;
		try {
			// The token must be parsed before the payload is read; getPayload below is where
			// decryption and the integrity check happen, and a wrong key or altered token fails
			// there.
			jwe.setCompactSerialization(obfuscatedItem);
			jwe.setKey(getEncryptionKey(clientKey));
			String jsonPayload = jwe.getPayload();
			claims = JsonUtil.parseJson(jsonPayload);
		} catch (JoseException e) {
			throw new PasswordObfuscationException("Unable to process obfuscated item.", e);
		}
		
		// If the decrypted JSON has no "ITEM" entry, this returns null.
		return (String)claims.get("ITEM");
	}

	private static Key getEncryptionKey(String clientKey) {
		// The key text is base64url, not standard base64, so '-' and '_' decode as in the token
		// alphabet.
		Base64Url base64Url = new Base64Url();
		byte[] raw = base64Url.base64UrlDecode(clientKey);
		return new AesKey(raw);
	}

}
