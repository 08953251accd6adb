/*
 * Stand-in for the channel's billing SDK (not the real SDK): builds the transaction as JSON, signs
 * it with the RSA private key (PKCS#8, Base64) and checks a signed result with the public key
 * (X.509, Base64). The signed form is transdata=<url-encoded JSON>&sign=<url-encoded signature>.
 */
package com.fentenix.sdk.main;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class FenteNixOrderUtils {
    private static final String ALGORITHM = "SHA256withRSA";
    private final Map<String, Object> data = new LinkedHashMap<>();

    public void setAppid(String appid) { data.put("appid", appid); }
    public void setWaresid(int waresid) { data.put("waresid", waresid); }
    public void setCporderid(String cporderid) { data.put("cporderid", cporderid); }
    public void setAppuserid(String appuserid) { data.put("appuserid", appuserid); }
    public void setPrice(double price) { data.put("price", price); }
    public void setWaresname(String waresname) { data.put("waresname", waresname); }
    public void setCpprivateinfo(String cpprivateinfo) { data.put("cpprivateinfo", cpprivateinfo); }
    public void setNotifyurl(String notifyurl) { data.put("notifyurl", notifyurl); }

    public String getTransdata(String privateKey) {
        try {
            String json = new JSONObject(data).toString();
            Signature signer = Signature.getInstance(ALGORITHM);
            signer.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(signer.sign());
            return "transdata=" + URLEncoder.encode(json, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot sign the transaction", e);
        }
    }

    public static boolean checkPayResult(String result, String publicKey) {
        try {
            String[] parts = result.split("&");
            String json = URLDecoder.decode(parts[0].substring("transdata=".length()), "UTF-8");
            String sign = URLDecoder.decode(parts[1].substring("sign=".length()), "UTF-8");
            Signature verifier = Signature.getInstance(ALGORITHM);
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(json.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
