/*
 * Looks up the ad activity class by name, tries the push activity class next, and returns null
 * when neither class can be loaded.
 */
package cn.ralrinor.android.common;

public class AdActivityResolver {
    public static Class getAdActivityClass() {
        Class clazz = null;
        try {
            clazz = Class.forName("cn.ralrinor.android.AdActivity");
        } catch (ClassNotFoundException e) {
            try {
                clazz = Class.forName("cn.ralrinor.android.push.AdPushActivity");
            } catch (ClassNotFoundException e1) {
                // A null result tells callers that neither activity class is present in the app.
                clazz = null;
            }
        }
        return clazz;
    }
}
