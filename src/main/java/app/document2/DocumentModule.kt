/*
 * Hand-written providers that wire the document API, the record store from AppDatabaseProvider,
 * and the repositories built on them. provideDocumentApi and the three repository providers create
 * new objects on every call, so any sharing is up to the caller.
 */
package app.document2

import android.content.Context
import app.book.dao.DocRecordStore
import database.AppDatabaseProvider
import app.document.api.DocApi
import net.evnotec.tools.read.document.repository.DocumentRepository
import repository.DocParseRepository
import repository.DocRecordRepository

object DocumentModule {
    fun provideDocumentApi(): DocApi = DocApi.factory.createApi()

    fun provideDocumentDao(): DocRecordStore =
        AppDatabaseProvider.getDatabase().docRecordStore()

    fun provideLocalDataSource(dao: DocRecordStore): DocRecordRepository =
        DocRecordRepository(dao)

    fun provideRemoteDataSource(docApi: DocApi): DocParseRepository =
        DocParseRepository(docApi)

    fun provideDocumentRepository(docApi: DocApi, context: Context): DocumentRepository =
        DocumentRepository(docApi, context)
}
