package app.series;

/**
 * Answer of the activation server. status 100, 101 and 200 mean an active subscription; any other
 * status is a refusal, with message saying why. serverUrl may be empty, and then the current
 * panel address is kept.
 */
public final class ActivationResponse {
    public int status;
    public String code = "";
    public String expire = "";
    public String username = "";
    public String password = "";
    public String serverUrl = "";
    public String message = "";
}
