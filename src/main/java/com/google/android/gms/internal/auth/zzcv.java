/*
 * Converts a flag's raw string into a Long for zzdc, logging an error and returning null when the
 * text does not parse.
 */
package com.google.android.gms.internal.auth;

import io.sentry.android.core.SentryLogcatAdapter;

final class zzcv extends zzdc {
    zzcv(zzcz flagSource, String str, Long l, boolean z) {
        super(flagSource, str, l, true, null);
    }

    @Override // com.google.android.gms.internal.auth.zzdc
    final Object zza(Object obj) {
        try {
            // For example, "42" gives 42, while "4.2" throws and falls into the catch below.
            return Long.parseLong((String) obj);
        } catch (NumberFormatException unused) {
            SentryLogcatAdapter.e("PhenotypeFlag", "Invalid long value for " + super.zzc + ": " + ((String) obj));
            return null;
        }
    }
}
