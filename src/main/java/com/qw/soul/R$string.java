/*
 * Holds integer constants, one per permission-related string key. Each is a static final int, so
 * Java inlines the value into any class that reads it when that class compiles; changing a value
 * here does not reach callers that were already compiled.
 */
package com.qw.soul;

public final class R$string {
    public static final int permission_calender = 2131755131;
    public static final int permission_call = 2131755132;
    public static final int permission_camera = 2131755133;
    public static final int permission_contact = 2131755134;
    public static final int permission_jump_failed = 2131755135;
    public static final int permission_location = 2131755136;
    public static final int permission_microphone = 2131755137;
    public static final int permission_phone_status = 2131755138;
    public static final int permission_sensor = 2131755139;
    public static final int permission_sms = 2131755140;
    public static final int permission_storage = 2131755141;
    public static final int permission_undefined = 2131755142;
}
