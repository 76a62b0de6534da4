/*
 * Decodes a flag's Base64 string and passes the bytes to zzhs.zzp for zzdc; a decode or parse
 * failure logs an error and yields null.
 */
package com.google.android.gms.internal.auth;

import android.util.Base64;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.IOException;

final class zzcy extends zzdc {
    final zzhy zza;

    zzcy(zzcz flagSource, String str, Object obj, boolean z, zzhy valueParser) {
        // The key is fixed here, so the str argument does not set it.
        super(flagSource, "getTokenRefactor__blocked_packages", obj, true, null);
        this.zza = valueParser;
    }

    @Override // com.google.android.gms.internal.auth.zzdc
    final Object zza(Object obj) {
        try {
            return zzhs.zzp(Base64.decode((String) obj, 3));
        } catch (IOException | IllegalArgumentException unused) {
            SentryLogcatAdapter.e("PhenotypeFlag", "Invalid byte[] value for " + super.zzc + ": " + ((String) obj));
            return null;
        }
    }
}
