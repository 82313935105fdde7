/*
 * Hilt entry point installed in the fragment component rather than the activity one. Its inject
 * method fills the injectable members of a KnowledgeSchoolFragment.
 */
package app.entrypoints;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.course.KnowledgeSchoolFragment;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = KnowledgeSchoolFragment.class
)
@GeneratedEntryPoint
public interface KnowledgeSchoolFragmentEntryPoint {
    void inject(KnowledgeSchoolFragment fragment);
}
