/*
 * Bridges an Rx stream of file paths to the update library's DownloadCallback. Start and errors
 * pass straight through. Each emitted path yields onSuccess with the File if it exists, and
 * otherwise onError with a FileNotFoundException.
 */
package net.evnotec.tools.update

import com.xuexiang.xupdate.proxy.IUpdateHttpService

import io.reactivex.observers.DisposableObserver

import java.io.File
import java.io.FileNotFoundException

class FileObserver(val callback: IUpdateHttpService.DownloadCallback) : DisposableObserver<String>() {
    override fun onStart() = callback.onStart()
    override fun onNext(t: String) = File(t).run {
        if (exists()) {
            callback.onSuccess(this)
        } else {
            callback.onError(FileNotFoundException("file is null or a file does not exist"))
        }
        Unit
    }

    override fun onError(e: Throwable) = callback.onError(e)

    override fun onComplete() {}
}
