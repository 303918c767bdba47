package screen;

/**
 * What hosts the screens that template sources describe; a DelegateProvider hands it out.
 */
public interface ScreenHost {
}
