/*
 * Holds the single url string that Gson reads from a JSON object's url key.
 */
package co.rennelia.nva.data

data class UploadResponse(val url: String)
