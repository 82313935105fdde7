/*
 * Stand-in for CameraX's UseCase (androidx.camera:camera-core, which the registry does not serve).
 */
package androidx.camera.core;

public abstract class UseCase {
}
