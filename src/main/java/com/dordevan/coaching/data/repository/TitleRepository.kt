package com.dordevan.coaching.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.britezo.ovia.data.utils.CoroutineContextProvider
import com.britezo.ovia.model.MessageSender
import com.britezo.ovia.network.OviaRestService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Fetches message senders and exposes the first sender's display name as the title, falling back
 * to defaultTitle on failure.
 */
class TitleRepository(
        private var defaultTitle: String,
        private val service: OviaRestService,
        private val coroutineContext: CoroutineContextProvider
) {
    private val _titleLiveData = MutableLiveData<String>()
    val titleLiveData: LiveData<String>
        get() = _titleLiveData

    // list of senders
    private val _sendersLiveData = MutableLiveData<List<MessageSender>>()
    val sendersLiveData: LiveData<List<MessageSender>>
        get() = _sendersLiveData

    val senders: List<MessageSender>
        get() = _senders

    // current title
    private var currentTitle = ""

    //data source, replaced whole by each load so observers never see it change
    @Volatile
    private var _senders: List<MessageSender> = emptyList()

    /**
     * An empty body or empty sender data returns without posting anything, so the title and
     * senders LiveData keep their previous values.
     */
    private suspend fun fetchData() {

        try {
            val response = service.messagingSendersCoroutine.await()
            if (response == null || !response.isSuccessful) {
                _titleLiveData.postValue(defaultTitle)
                return
            }

            val sendersList = response.body()
            // True when the body is null or empty.
            if (sendersList?.isEmpty() != false) {
                return
            }

            // Only the first element's data is used; any further elements are ignored.
            val sendersListData = sendersList[0].data
            if (sendersListData == null || sendersListData.isEmpty()) {
                return
            }

            // A new list each load, so overlapping loads neither mix their entries nor change a
            // list an observer is reading.
            _senders = sendersListData.toList()
            _sendersLiveData.postValue(_senders)

            // Safe to index because sendersListData was checked to be non-empty.
            currentTitle = sendersListData[0].displayName
            _titleLiveData.postValue(currentTitle)

        } catch (e: Exception) {
            // Any failure, including a thrown await, falls back to the default title.
            _titleLiveData.postValue(defaultTitle)
        }
    }

    fun loadData() {
        GlobalScope.launch(
                coroutineContext.context()
        ) {
            // Senders are empty until this load's list arrives.
            _senders = emptyList()
            fetchData()
        }
    }
}
