/*
 * Produces encrypted account parameters. AccountJsonBuilder collects account fields into a
 * JSONObject, toJsonString serializes it, and encryptParams passes that text to
 * CipherUtils.encrypt to give the single ciphertext request parameter.
 */
package app.account;

import app.lunar.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamEncryptor {

    /**
     * Any exception from CipherUtils is printed and turned into an empty string, so callers still
     * get a String and never see the failure.
     */
    public static String encryptParams(String params) {
        try {
            return CipherUtils.encrypt(params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static class AccountJsonBuilder{
        /**
         * Each with* method writes one fixed key and returns this for chaining. A null argument is
         * skipped, so its key is absent rather than set to null, and calling the same method twice
         * keeps the last value.
         */
        public final JSONObject json = new JSONObject();

        public AccountJsonBuilder withAccount(String account){
            if (account != null) {
                try {
                    json.put("account", account);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public AccountJsonBuilder withEmail(String email){
            if (email != null) {
                try {
                    json.put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public AccountJsonBuilder withPassword(String password){
            if (password != null) {
                try {
                    json.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public AccountJsonBuilder withPasswordConfirmation(String passwordConfirmation){
            if (passwordConfirmation != null) {
                try {
                    json.put("password_confirmation", passwordConfirmation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public AccountJsonBuilder withPhone(String phone){
            if (phone != null) {
                try {
                    json.put("phone", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Example: withPhone("123").withPassword("p") serializes to an object with phone "123" and
         * password "p".
         */
        public String toJsonString(){
            return json.toString();
        }
    }
}
