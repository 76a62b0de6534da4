/*
 * Converts a flag's raw string into a Double for zzdc, logging the bad text and returning null
 * when parsing fails.
 */
package com.google.android.gms.internal.auth;

import io.sentry.android.core.SentryLogcatAdapter;

final class zzcx extends zzdc {
    zzcx(zzcz flagSource, String str, Double d, boolean z) {
        super(flagSource, str, d, true, null);
    }

    @Override // com.google.android.gms.internal.auth.zzdc
    final Object zza(Object obj) {
        try {
            // For example, "1.5" gives 1.5, while "abc" throws and is caught below.
            return Double.parseDouble((String) obj);
        } catch (NumberFormatException unused) {
            SentryLogcatAdapter.e("PhenotypeFlag", "Invalid double value for " + super.zzc + ": " + ((String) obj));
            return null;
        }
    }
}
