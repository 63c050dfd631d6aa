/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="hrs.mothslipper.livecameraworldviewearthcameralivewebcam.permission.C2D_MESSAGE";
  }
}
