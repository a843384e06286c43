// STAND-IN for the Cloudinary image host's Android uploader, which no registry serves and which
// can't be reached here. It uploads the bytes to the learning server's own upload endpoint (the
// stand-in server in stubs/server when run here) and returns the address that server gives.
package com.cloudinary.android.upload

import android.content.Context
import co.rennelia.nva.data.RetrofitClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

object CloudinaryUploader {
    class UploadedFile(val secureUrl: String)

    suspend fun uploadImage(context: Context, bytes: ByteArray): UploadedFile {
        val body = bytes.toRequestBody("image/jpeg".toMediaType())
        val part = MultipartBody.Part.createFormData("file", "receipt.jpg", body)
        return UploadedFile(RetrofitClient.apiService.uploadFile(part).url)
    }
}
