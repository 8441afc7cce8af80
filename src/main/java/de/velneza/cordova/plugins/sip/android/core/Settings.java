/*
 * Holds the SIP plugin's configuration as a mutable bean: account credentials and domain, a
 * dialing prefix, a STUN server and outbound proxy, transport choices, call-handling flags and one
 * on/off flag per audio codec. Each field is reached only through a plain getter and setter pair
 * with no validation, so whatever a caller stores is returned unchanged. The flags are Boolean
 * wrappers that start at false, and the text fields other than the unknown caller name start as
 * null, so a fresh instance has nothing enabled and no server details.
 */
package de.velneza.cordova.plugins.sip.android.core;

public class Settings {

  /**
   * The transport flags are independent of one another; nothing here stops all three being false
   * or several being true at once, so the code that reads them decides what such a combination
   * means.
   */
  private Boolean transportTcp = false;

  private Boolean transportUdp = false;

  private Boolean transportTls = false;

  private Boolean transportUseStandardPorts = false;

  private Boolean forbidSelfCall = false;

  private Boolean debug = false;

  private Boolean echoCancellation = false;

  private Boolean escapePlus = false;

  /**
   * Exposed through getEnableOutboundProxy and setEnableOutboundProxy, whose names drop the
   * underscores of this field.
   */
  private Boolean enable_outbound_proxy = false;

  private Boolean wifiOnly = false;

  /**
   * Default display name for an incoming caller; it is the only text field with a non-null
   * starting value.
   */
  private String unknownIncomingCallName = "Unknown";

  /**
   * Username, password and domain start as null and stay so until set, so any code building an
   * account from them must cope with a missing value.
   */
  private String username;

  private String password;

  private String domain;

  private String prefix;

  /**
   * Every codec flag starts disabled, so each wanted codec has to be set to true explicitly; no
   * rule here requires at least one codec to be on.
   */
  private Boolean codec_speex16 = false;

  private Boolean codec_speex8 = false;

  private Boolean codec_ilbc = false;

  private Boolean codec_amr = false;

  private Boolean codec_gsm = false;

  private Boolean codec_pcmu = false;

  private Boolean codec_pcma = false;

  private Boolean codec_g722 = false;

  private Boolean codec_g729 = false;

  private Boolean codec_amrwb = false;

  private Boolean codec_silk24 = false;

  private Boolean codec_silk16 = false;

  private Boolean codec_silk12 = false;

  private Boolean codec_silk8 = false;

  /**
   * The STUN server and proxy start as null, and the proxy address is kept apart from the
   * enable_outbound_proxy flag, so setting one does not change the other.
   */
  private String stunServer;

  private String proxy;

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public Boolean getForbidSelfCall() {
    return forbidSelfCall;
  }

  /**
   * Setters accept null as well as true or false; after setForbidSelfCall(null) the getter returns
   * null, and unboxing that into a boolean throws NullPointerException, which holds for every
   * Boolean accessor in this class.
   */
  public void setForbidSelfCall(Boolean forbidSelfCall) {
    this.forbidSelfCall = forbidSelfCall;
  }

  public Boolean getDebug() {
    return debug;
  }

  public void setDebug(Boolean debug) {
    this.debug = debug;
  }

  public Boolean getEchoCancellation() {
    return echoCancellation;
  }

  public void setEchoCancellation(Boolean echoCancellation) {
    this.echoCancellation = echoCancellation;
  }

  public Boolean getEscapePlus() {
    return escapePlus;
  }

  public void setEscapePlus(Boolean escapePlus) {
    this.escapePlus = escapePlus;
  }

  public Boolean getCodec_speex16() {
    return codec_speex16;
  }

  public void setCodec_speex16(Boolean codec_speex16) {
    this.codec_speex16 = codec_speex16;
  }

  public Boolean getCodec_speex8() {
    return codec_speex8;
  }

  public void setCodec_speex8(Boolean codec_speex8) {
    this.codec_speex8 = codec_speex8;
  }

  public Boolean getCodec_ilbc() {
    return codec_ilbc;
  }

  public void setCodec_ilbc(Boolean codec_ilbc) {
    this.codec_ilbc = codec_ilbc;
  }

  public Boolean getCodec_amr() {
    return codec_amr;
  }

  public void setCodec_amr(Boolean codec_amr) {
    this.codec_amr = codec_amr;
  }

  public Boolean getCodec_gsm() {
    return codec_gsm;
  }

  public void setCodec_gsm(Boolean codec_gsm) {
    this.codec_gsm = codec_gsm;
  }

  public Boolean getCodec_pcmu() {
    return codec_pcmu;
  }

  public void setCodec_pcmu(Boolean codec_pcmu) {
    this.codec_pcmu = codec_pcmu;
  }

  public Boolean getCodec_pcma() {
    return codec_pcma;
  }

  public void setCodec_pcma(Boolean codec_pcma) {
    this.codec_pcma = codec_pcma;
  }

  public Boolean getCodec_g722() {
    return codec_g722;
  }

  public void setCodec_g722(Boolean codec_g722) {
    this.codec_g722 = codec_g722;
  }

  public Boolean getCodec_g729() {
    return codec_g729;
  }

  public void setCodec_g729(Boolean codec_g729) {
    this.codec_g729 = codec_g729;
  }

  public Boolean getCodec_amrwb() {
    return codec_amrwb;
  }

  public void setCodec_amrwb(Boolean codec_amrwb) {
    this.codec_amrwb = codec_amrwb;
  }

  public Boolean getCodec_silk24() {
    return codec_silk24;
  }

  public void setCodec_silk24(Boolean codec_silk24) {
    this.codec_silk24 = codec_silk24;
  }

  public Boolean getCodec_silk16() {
    return codec_silk16;
  }

  public void setCodec_silk16(Boolean codec_silk16) {
    this.codec_silk16 = codec_silk16;
  }

  public Boolean getCodec_silk12() {
    return codec_silk12;
  }

  public void setCodec_silk12(Boolean codec_silk12) {
    this.codec_silk12 = codec_silk12;
  }

  public Boolean getCodec_silk8() {
    return codec_silk8;
  }

  public void setCodec_silk8(Boolean codec_silk8) {
    this.codec_silk8 = codec_silk8;
  }

  public String getStunServer() {
    return stunServer;
  }

  public void setStunServer(String stunServer) {
    this.stunServer = stunServer;
  }

  public String getProxy() {
    return proxy;
  }

  public void setProxy(String proxy) {
    this.proxy = proxy;
  }

  public Boolean getEnableOutboundProxy() {
    return enable_outbound_proxy;
  }

  public void setEnableOutboundProxy(Boolean enable_outbound_proxy) {
    this.enable_outbound_proxy = enable_outbound_proxy;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public Boolean getTransportTcp() {
    return transportTcp;
  }

  public void setTransportTcp(Boolean transportTcp) {
    this.transportTcp = transportTcp;
  }

  public Boolean getTransportUdp() {
    return transportUdp;
  }

  public void setTransportUdp(Boolean transportUdp) {
    this.transportUdp = transportUdp;
  }

  public Boolean getTransportTls() {
    return transportTls;
  }

  public void setTransportTls(Boolean transportTls) {
    this.transportTls = transportTls;
  }

  public Boolean getWifiOnly() {
    return wifiOnly;
  }

  public void setWifiOnly(Boolean wifiOnly) {
    this.wifiOnly = wifiOnly;
  }

  public String getUnknownIncomingCallName() {
    return unknownIncomingCallName;
  }

  /**
   * Passing null replaces the "Unknown" default with null, and nothing here restores the default
   * afterwards.
   */
  public void setUnknownIncomingCallName(String unknownIncomingCallName) {
    this.unknownIncomingCallName = unknownIncomingCallName;
  }

  public Boolean getTransportUseStandardPorts() {
    return transportUseStandardPorts;
  }

  public void setTransportUseStandardPorts(Boolean transportUseStandardPorts) {
    this.transportUseStandardPorts = transportUseStandardPorts;
  }
  
}
