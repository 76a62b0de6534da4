/*
 * Builds the S3 upload stack lazily: configuration, Cognito credentials, an S3 client and a
 * TransferUtility, each pulling in the ones before it. The first read of transferUtility therefore
 * sets up the whole chain and waits for AWSMobileClient to finish initializing. Uploads are stored
 * privately, and a TransferLogger turns each transfer's state and progress callbacks into
 * IndexListener calls. With the server.url property set, identity and S3 requests go to that
 * address.
 */
package com.dordevan.awssdkwrapper

import android.content.Context
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.AWSEnhancedCognitoIdentityProvider
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import app.listeners.IndexListener
import app.listeners.LazyValue
import org.json.JSONException
import timber.log.Timber
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * Utility to execute methods against the necessary AWS services.
 */
class AwsUtility(context: Context) {

    private val configuration by lazy { createConfiguration(context) }
    private val credentialsProvider by lazy { createCredentialsProvider(context, this) }
    private val s3Client by lazy { createS3Client(this) }
    @Suppress("MemberVisibilityCanBePrivate")
    val transferUtility by lazy { createTransferUtility(context, this) }

    /**
     * A null bucket takes the overload that uses the default bucket from the configuration the
     * TransferUtility was built with; both overloads store the object under the Private canned
     * ACL.
     */
    fun upload(bucket: String?, file: File, key: String, listener: IndexListener): TransferObserver {
        val observer = if (bucket == null)
            transferUtility.upload(key, file, CannedAccessControlList.Private)
        else
            transferUtility.upload(bucket, key, file, CannedAccessControlList.Private)
        observer.setTransferListener(TransferLogger(listener))
        return observer
    }

    private class TransferLogger(private val listener: IndexListener) : TransferListener {

        override fun onStateChanged(id: Int, state: TransferState) {
            Timber.tag("AwsUtility").d("OnStateChanged: %s for ID %d", state.name, id)
            // IN_PROGRESS goes to onIndexDeselected, COMPLETED to onIndexChanged, and FAILED and
            // CANCELED both to onIndexSelected; waiting, paused and other states send nothing.
            when (state) {
                TransferState.IN_PROGRESS -> listener.onIndexDeselected(id)
                TransferState.COMPLETED -> listener.onIndexChanged(id)
                TransferState.FAILED, TransferState.CANCELED -> listener.onIndexSelected(id)
                else -> Unit
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            // Example: 512 of 2048 bytes gives 0.25 * 100 = 25; dividing as floats avoids
            // truncating to 0, and a zero total with zero bytes gives NaN, which toInt turns into
            // 0.
            val progress = ((bytesCurrent.toFloat() / bytesTotal) * 100).toInt()
            Timber.tag("AwsUtility").d("ID: " + id + " bytesCurrent: " + bytesCurrent
                    + " bytesTotal: " + bytesTotal + " " + progress + "%")
            listener.onIndexRangeChanged(id, progress)
        }

        /**
         * Errors are only logged and are never passed to the listener.
         */
        override fun onError(id: Int, ex: Exception) = Timber.tag("AwsUtility").d(ex)
    }

    /**
     * Lets createCredentialsProvider wait for AWSMobileClient.initialize: a result and an error
     * both release the latch, so the wait ends either way and the user state goes unread.
     */
    private class SignInCallback(private val latch: CountDownLatch) : Callback<UserStateDetails> {
        override fun onResult(result: UserStateDetails) = onUserStateReceived(result)

        fun onUserStateReceived(details: UserStateDetails) = latch.countDown()

        override fun onError(e: Exception) = latch.countDown()
    }

    companion object : LazyValue<AwsUtility, Context>(::AwsUtility) {
        private fun createConfiguration(context: Context) = AWSConfiguration(context)

        /** A host run points the identity pool and the bucket at its own server, the app's server URL (server.url). */
        private val hostUrl: String? get() = System.getProperty("server.url")

        private fun createCredentialsProvider(context: Context, utility: AwsUtility): AWSCredentialsProvider? {
            val latch = CountDownLatch(1)
            // Initialize configured credentials provider
            AWSMobileClient.getInstance().initialize(context, SignInCallback(latch))
            try {
                // There is no timeout, so the first read of credentialsProvider holds its thread
                // until the callback fires.
                latch.await()
                val configured = CognitoCredentialsProvider(utility.configuration)
                // With server.url set, an anonymous identity client aimed at that URL is paired
                // with the configured pool id; otherwise the configured provider is returned.
                return hostUrl?.let { url ->
                    val identity = AmazonCognitoIdentityClient(AnonymousAWSCredentials()).apply { setEndpoint(url) }
                    CognitoCredentialsProvider(AWSEnhancedCognitoIdentityProvider(null, configured.identityPoolId, identity), identity)
                } ?: configured
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // Reached only after an interrupted wait.
            return null
        }

        private fun createS3Client(utility: AwsUtility): AmazonS3Client? {
            try {
                // The region name comes from the Region field of the configuration's
                // S3TransferUtility section; a JSONException yields a null client.
                val region = Region.getRegion(utility.configuration
                        .optJsonObject("S3TransferUtility")
                        .getString("Region"))
                return AmazonS3Client(utility.credentialsProvider, region)
            } catch (e: JSONException){
                e.printStackTrace()
            }
            return null
        }

        /**
         * Reading s3Client here pulls in credentialsProvider and configuration, so this is where
         * the blocking initialization actually happens.
         */
        private fun createTransferUtility(context: Context, utility: AwsUtility): TransferUtility =
                TransferUtility.builder()
                        .context(context)
                        .s3Client(utility.s3Client)
                        .awsConfiguration(utility.configuration)
                        .build()
                        // The builder sets the client's region from the configuration; a host's bucket address comes after.
                        .also { hostUrl?.let { utility.s3Client?.setEndpoint(it) } }
    }
}
