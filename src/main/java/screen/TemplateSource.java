package screen;

/**
 * What asks a DelegateProvider for its delegate.
 */
public interface TemplateSource {
}
