// Stand-in for the Apptentive (Alchemer) feedback SDK: the outcome of a registration.
package apptentive.com.android.feedback

sealed class RegisterResult {
    object Success : RegisterResult()
    class Failure(val message: String, val responseCode: Int) : RegisterResult()
    class Exception(val error: Throwable) : RegisterResult()
}
