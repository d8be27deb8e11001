/*
 * Subclass of DeviceAdminReceiver that overrides nothing, so every callback keeps the platform's
 * default behavior.
 */
package id.sch.welbedex;

import android.app.admin.DeviceAdminReceiver;

public class ExambroDeviceAdminReceiver extends DeviceAdminReceiver {
}
