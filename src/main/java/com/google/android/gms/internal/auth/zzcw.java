/*
 * Maps a flag's raw string to a Boolean for zzdc by testing two zzcb patterns; when neither
 * matches, it logs an error and returns null.
 */
package com.google.android.gms.internal.auth;

import io.sentry.android.core.SentryLogcatAdapter;

final class zzcw extends zzdc {
    zzcw(zzcz flagSource, String str, Boolean bool, boolean z) {
        super(flagSource, str, bool, true, null);
    }

    @Override // com.google.android.gms.internal.auth.zzdc
    final Object zza(Object obj) {
        // This pattern is tested first, so a string matching both patterns yields TRUE.
        if (zzcb.zzc.matcher((CharSequence) obj).matches()) {
            return Boolean.TRUE;
        }
        if (zzcb.zzd.matcher((CharSequence) obj).matches()) {
            return Boolean.FALSE;
        }
        SentryLogcatAdapter.e("PhenotypeFlag", "Invalid boolean value for " + super.zzc + ": " + ((String) obj));
        return null;
    }
}
