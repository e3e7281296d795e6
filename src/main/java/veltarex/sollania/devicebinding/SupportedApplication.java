/*
 * Maps the running app's package name to one of three known variants. resolveApplication reads
 * Context.getPackageName() and compares it for exact equality with each constant's package name.
 */
package veltarex.sollania.devicebinding;

import android.content.Context;

/**
 * This enum exists to determine what application this is that installed on a device at runtime,
 * based on the package name.
 */

public enum SupportedApplication {
    /**
     * Each constant holds the exact package name it matches; a new variant needs both a constant
     * here and a branch in resolveApplication.
     */
    SollaNiaVanilla("veltarex.sollania"), SollaNiaAwesome("veltarex.sollania.awesome"), VanillaDev("veltarex.sollania.development");
    String packageName;

    private SupportedApplication(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName(){
        return this.packageName;
    }

    /**
     * Throws java.lang.Error for any other package, which passes through catch (Exception) blocks;
     * the method never returns null.
     */
    public static SupportedApplication resolveApplication(Context context){
        String packageName = context.getPackageName();
        SupportedApplication supportedApplication = null;
        if (SollaNiaVanilla.getPackageName().equals(packageName)){
            supportedApplication = SollaNiaVanilla;
        }
        else if (SollaNiaAwesome.getPackageName().equals(packageName)){
            supportedApplication = SollaNiaAwesome;
        }
        else if (VanillaDev.getPackageName().equals(packageName)){
            supportedApplication = VanillaDev;
        }
        else{
            Error error = new Error("Unexpected package name, ehhh!?");
            throw error;
        }
        return supportedApplication;
    }
}
