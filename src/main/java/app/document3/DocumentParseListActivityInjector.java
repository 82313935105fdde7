/*
 * Static setters that write a DocApi and a DocumentRepository directly into
 * DocumentParseListActivity's fields, for use when an activity's members are populated.
 */
package app.document3;

import app.document.api.DocApi;
import dagger.MembersInjector;

import net.evnotec.tools.read.document.repository.DocumentRepository;
import net.evnotec.tools.read.document.ui.DocumentParseListActivity;

public abstract class DocumentParseListActivityInjector implements MembersInjector<DocumentParseListActivity> {
  /**
   * Assigns the field directly, so the field must not be private; whatever value is passed, null
   * included, is stored as is.
   */
  public static void injectDocApi(DocumentParseListActivity instance, DocApi docApi) {
    instance.docApi = docApi;
  }

  public static void injectDocumentRepository(DocumentParseListActivity instance, DocumentRepository repository) {
    instance.documentRepository = repository;
  }
}
