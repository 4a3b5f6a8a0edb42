// Stand-in for HMS Scan Kit's OnResultCallback (not served by the registry): receives the codes a RemoteView scanned.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
