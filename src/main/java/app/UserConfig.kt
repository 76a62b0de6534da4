package app

/**
 * Where FetchCountriesWorker keeps the country names and codes it fetches, each list '!'-joined.
 */
interface UserConfig {

    fun setCountryNames(names: String)

    fun setCountryCodes(codes: String)
}
