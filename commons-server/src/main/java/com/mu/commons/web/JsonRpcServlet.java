/*
 * Serves JSON-RPC style calls over HTTP by mapping each request path to a Spring bean and invoking
 * one of its public methods by reflection. init builds the service registry from bean XML files
 * and reads optional AES settings. service then takes one of three paths: file requests call a
 * two-argument method with the raw request and response; rpc requests append the caller IP and the
 * raw params text as two extra arguments; all other requests pass the JSON params alone. Request
 * bodies and replies go through the same encryption switch, so getFromStream and send must stay
 * inverse to each other.
 */
package com.mu.commons.web;

import com.google.gson.stream.JsonReader;
import com.mu.commons.encrypt.AESUtils;
import com.mu.commons.util.JsonUtils;
import com.mu.commons.util.LogUtils;
import com.mu.commons.util.SpringFinder;
import com.mu.commons.util.SpringServiceFinder;
import com.mu.commons.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.commons.io.IOUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 
 * RPC
 * */
public class JsonRpcServlet extends HttpServlet {
    
    public static final long serialVersionUID = 1L;
    
    /**
     * Set only by initEncryp; when true, getFromStream decrypts request bodies and send encrypts
     * replies, so client and server must agree on the setting.
     */
    public boolean openEncryp;
    
    public String key;
    
    public String ivParameterSpec;
    
    public Logger LOGGER = Logger.getLogger(JsonRpcServlet.class);
    
    /**
     * Keyed by the request path minus the context path; initServices fills it, or setServices
     * replaces it whole.
     */
    public Map<String, Object> serviceMap;
    
    /**
     * Per-service-instance map from "name_paramCount" to Method, filled lazily by getMethod.
     */
    public Map<Object, Map<Object, Method>> methodCache;
    
    public Gson gson;
    
    public JsonParser jsonParser;
    
    private ClassPathXmlApplicationContext applicationContext;
    
    /**
     * Returns the body as a JSON object, or null after logging when reading, decrypting or parsing
     * fails, including when the top-level value is not an object and the cast throws; service
     * treats null as illegal arguments.
     */
    private JsonObject getFromStream(HttpServletRequest req, String charEncoding) {
        JsonReader jsonReader = null;
        InputStreamReader isr = null;
        try {
            if (!openEncryp) {
                // Plain mode streams the body straight into the parser in the request's character
                // encoding.
                isr = new InputStreamReader(req.getInputStream(), charEncoding);
                return (JsonObject) jsonParser.parse(isr);
            }
            // Encrypted mode reads all bytes first, then runs them through decryptGZIP and then
            // decryptAES, the reverse of the order send uses.
            byte[] bin = IOUtils.toByteArray(req.getInputStream());
            bin = AESUtils.decryptGZIP(bin);
            String decryptAES = AESUtils.decryptAES(bin, key, ivParameterSpec);
            // Null or empty decrypted text becomes an empty string and the rest is trimmed;
            // lenient parsing accepts minor JSON syntax deviations.
            jsonReader = new JsonReader(new StringReader(StringUtils.isEmpty(decryptAES) ? "" : decryptAES.trim()));
            jsonReader.setLenient(true);
            return jsonParser.parse(jsonReader).getAsJsonObject();
        } catch (Exception e) {
            
            try {
                StringBuffer sb = new StringBuffer();
                // For the log, whatever remains unread in the plain reader is collected; in
                // encrypted mode there is no reader, so the body logs as empty.
                BufferedReader br = new BufferedReader(isr != null ? isr : new StringReader(""));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                LogUtils.error(LOGGER, String.format("illegal args path : %s , args : %s", req.getRequestURI(), sb.toString()));
                LogUtils.error(LOGGER, e);
            } catch (IOException e1) {
                // If that read fails, the request parameters are logged instead, as "key : k,
                // value : v;" for each parameter.
                StringBuffer sb = new StringBuffer();
                @SuppressWarnings("unchecked")
                Map<String, String[]> map = req.getParameterMap();
                if (map != null) {
                    for (Map.Entry<String, String[]> param : map.entrySet()) {
                        sb.append("key : " + param.getKey());
                        if (param.getValue() != null) {
                            for (int index = 0, len = param.getValue().length; index < len; index++) {
                                sb.append(", value : " + param.getValue()[index]);
                            }
                            sb.append(";");
                        }
                    }
                }
                LogUtils.error(LOGGER, String.format("illegal args path : %s , args : %s", req.getRequestURI(), sb.toString()));
                LogUtils.error(LOGGER, e1);
            }
            
        } finally {
            // Only the encrypted path creates jsonReader, so only it is closed here.
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    /**
     * If the settings file is missing, properties.load throws on the null stream; the error is
     * logged and encryption stays off, with key and IV left null.
     */
    private void initEncryp() {
        Properties properties = new Properties();
        try {
            InputStream in = this.getClass().getResourceAsStream("/encrypt.properties");
            try {
                properties.load(in);
            } finally {
                IOUtils.closeQuietly(in);
            }
            openEncryp = Boolean.parseBoolean(properties.getProperty("encrypt.openAES"));
            ivParameterSpec = properties.getProperty("encrypt.ivParameterSpec");
            key = properties.getProperty("encrypt.key");
        } catch (Exception e) {
            LogUtils.error(LOGGER, e);
        }
    }
    
    /**
     * Without a config or servlet context it returns and leaves serviceMap empty. Otherwise it
     * loads every XML file under classpath bean/, hands the context to both finders, passes the
     * optional beanName and interfaceName init parameters to the finder, and registers each name
     * the finder reports together with its bean.
     */
    private void initServices(ServletConfig servletConfig) {
        if (servletConfig == null) {
            return;
        }
        if (servletConfig.getServletContext() == null) {
            return;
        }
        
        applicationContext = new ClassPathXmlApplicationContext("classpath:bean/*.xml");
        SpringFinder.setApplicationContext(applicationContext);
        SpringFinder.find();
        
        SpringServiceFinder finder = new SpringServiceFinder();
        finder.setApplicationContext(applicationContext);
        String beanName = servletConfig.getInitParameter("beanName");
        if (beanName != null && beanName.length() > 0) {
            finder.setBeanName(beanName);
        }
        String interfaceName = servletConfig.getInitParameter("interfaceName");
        if (interfaceName != null && interfaceName.length() > 0) {
            finder.setInterfaceName(interfaceName);
        }
        finder.find();
        
        List<String> names = finder.getNames();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            serviceMap.put(name, finder.getBean(name));
        }
    }
    
    /**
     * Keys are method name plus parameter count, so overloads with the same count collide and
     * whichever getMethods lists last wins, and getMethods has no fixed order. Example:
     * save(String, int) becomes "save_2".
     */
    public Map<Object, Method> createMethods(Object o) {
        Map<Object, Method> tmp = new ConcurrentHashMap<Object, Method>();
        for (Method m : o.getClass().getMethods()) {
            tmp.put(m.getName() + "_" + m.getParameterTypes().length, m);
        }
        return tmp;
    }
    
    /**
     * Prefers a non-empty "data" request parameter parsed as JSON; otherwise it reads the body
     * through getFromStream.
     */
    public JsonObject getJsonObjectByAnaly(HttpServletRequest req, String encoding) throws UnsupportedEncodingException, IOException {
        String data = req.getParameter("data");
        if (!StringUtils.isEmpty(data)) {
            return (JsonObject) jsonParser.parse(data);
        } else {
            return getFromStream(req, encoding);
        }
    }
    
    /**
     * Builds the cache for a service on first use; returns null when no method matches both the
     * name and the count.
     */
    public Method getMethod(Object service, String method, int size) {
        Map<Object, Method> methodMap = methodCache.get(service);
        if (methodMap == null) {
            methodMap = createMethods(service);
            methodCache.put(service, methodMap);
        }
        Method m = methodMap.get(method + "_" + size);
        return m;
    }
    
    /**
     * Missing or non-array params yield an empty array, so the call resolves to a zero-argument
     * method, or a two-argument one on rpc paths.
     */
    public JsonArray getParamsJson(JsonObject req) {
        JsonElement params = req.get("params");
        if (params == null || !params.isJsonArray()) {
            return new JsonArray();
        } else {
            return params.getAsJsonArray();
        }
    }
    
    public JsonObject getReqJsonObject(HttpServletRequest req, String encoding) throws UnsupportedEncodingException, IOException {
        return getFromStream(req, encoding);
    }
    
    /**
     * Falls back to the name prefixed with "/remote/"; returns null when neither key is
     * registered.
     */
    public Object getService(String serviceName) {
        Object obj = serviceMap.get(serviceName);
        if (obj == null) {
            serviceName = "/remote/" + serviceName;
            obj = serviceMap.get(serviceName);
            if (obj != null) {
                serviceMap.put(serviceName, obj);
            }
        }
        return obj;
    }
    
    /**
     * Strips the context path from the URI: "/shop/rpc/order" under context "/shop" gives
     * "/rpc/order". Under the root context the path is empty and the URI is returned whole.
     */
    public String getServiceName(HttpServletRequest request) {
        String strUri = request.getRequestURI();
        String ctx = request.getContextPath();
        if (ctx == null) {
            return strUri;
        }
        return strUri.substring(ctx.length());
    }
    
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        // The maps and JSON tools are created before initServices because it writes into
        // serviceMap.
        serviceMap = new ConcurrentHashMap<String, Object>();
        methodCache = new ConcurrentHashMap<Object, Map<Object, Method>>();
        // Dates in params and results use this pattern.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        jsonParser = new JsonParser();
        initServices(config); // 初始化服务
        initEncryp(); // 与客户端通讯是否采用加密
        
    }
    
    @Override
    public void destroy() {
        // Closes the Spring context created in initServices, if initialization got that far.
        if (applicationContext != null) {
            applicationContext.close();
        }
        super.destroy();
    }
    
    /**
     * True when the URI from WebUtils.getRelURI contains "/file/"; such requests skip JSON parsing
     * entirely.
     */
    public boolean isFileReq(HttpServletRequest request) {
        return WebUtils.getRelURI(request).contains("/file/");
    }
    
    public boolean isRpcReq(HttpServletRequest request) {
        return WebUtils.getRelURI(request).contains("/rpc/");
    }
    
    /**
     * Converts each JSON param to the declared type at the same index; getMethod's count match
     * ensures types is as long as the array.
     */
    public Object[] parseParams(JsonArray parmas, Type types[]) {
        int len = parmas.size();
        Object[] params = new Object[len];
        for (int i = 0; i < len; i++) {
            Object param = null;
            try {
                param = (gson.fromJson(parmas.get(i), types[i]));
            } catch (Exception e) {
                String jsonStr = parmas.get(i).toString();
                if (StringUtils.isEmpty(jsonStr)) {
                    param = (gson.fromJson(jsonStr, types[i]));
                } else if ("{}".equalsIgnoreCase(jsonStr)) {
                    param = "";
                } else {
                    /**
                     * 1.解析json字符串成json对象失败 2.解析json对象得到“类名：json对象”的映射 3.把映射变成java对象，只要类名
                     * 4.用json对象解析成具体的java对象
                     */
                    JsonObject json = jsonParser.parse(jsonStr).getAsJsonObject();
                    String key = json.entrySet().iterator().next().getKey();
                    param = (gson.fromJson(json.get(key).toString(), types[i]));
                }
            }
            params[i] = param;
        }
        return params;
    }
    
    /**
     * Fills the declared params as parseParams does, without its empty-text cases, and appends two
     * trailing arguments: the caller IP and the params array's JSON text. Example: [7,"a"] calls a
     * four-parameter method with (7, "a", ip, "[7,\"a\"]").
     */
    public Object[] parseRpcLifeParams(JsonArray parmas, Type types[], HttpServletRequest request) {
        Object[] params = new Object[parmas.size() + 2];
        for (int i = 0; i < parmas.size(); i++) {
            Object param = null;
            try {
                param = (gson.fromJson(parmas.get(i), types[i]));
            } catch (Exception e) {
                JsonObject json = jsonParser.parse(parmas.get(i).toString()).getAsJsonObject();
                String key = json.entrySet().iterator().next().getKey();
                param = (gson.fromJson(json.get(key).toString(), types[i]));
            }
            params[i] = param;
        }
        params[parmas.size() + 0] = WebUtils.getRemoteIpAddress(request);
        params[parmas.size() + 1] = parmas.toString();
        return params;
    }
    
    /**
     * Encrypted mode applies AES then GZIP, mirroring getFromStream; plain mode sends UTF-8 bytes.
     * Nothing is written once the response is committed.
     */
    public void send(HttpServletResponse resp, String str) throws IOException {
        byte[] bout = null;
        
        if (openEncryp) {
            bout = AESUtils.encryptAES(str, key, ivParameterSpec);
            bout = AESUtils.encryptGZIP(bout);
        } else {
            bout = str.getBytes("utf-8");
        }
        
        if (!resp.isCommitted()) {
            resp.getOutputStream().write(bout);
        }
        
    }
    
    /**
     * Reply shape is {"id":..., "error":...}, with the exception's toString text.
     */
    public void sendError(String id, Exception e, HttpServletResponse resp) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("error", e.toString());
        send(resp, json.toString());
    }
    
    public void sendResult(String id, Object result, HttpServletResponse resp) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        // The result is serialized to JSON text and stored as a string, so a result of 5 arrives
        // as "result":"5" and a list arrives as an escaped string the client must parse again.
        json.addProperty("result", gson.toJson(result));
        send(resp, json.toString());
    }
    
    public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        
        // The request charset, defaulting to UTF-8 below, is used only to read an unencrypted
        // body.
        String encoding = req.getCharacterEncoding();
        // CORS headers allow any origin, with GET and POST.
        resp.setHeader("Access-Control-Allow-Headers", "Origin, No-Cache, X-Requested-With, If-Modified-Since, Pragma, Last-Modified, Cache-Control, Expires, Content-Type, X-E4M-With");
        resp.setHeader("Access-Control-Allow-Credentials", "true");
        resp.setHeader("Access-Control-Allow-Methods", "GET,POST");
        resp.setHeader("Access-Control-Allow-Origin", "*");
        if (encoding == null) {
            encoding = "utf-8";
        }
        
        // File requests are tested first, so a path containing both "/file/" and "/rpc/" takes
        // this branch.
        if (isFileReq(req)) {
            String strService = getServiceName(req);
            Object service = getService(strService);
            if (service == null) {
                send(resp, new RuntimeException("can not find service " + strService).getMessage());
                return;
            }
            // The method name comes from the "method" request parameter, and the method must take
            // exactly two arguments, which receive the raw request and response. A missing method
            // fails inside the try and is reported with id 0.
            Method method = getMethod(service, req.getParameter("method"), 2);
            try {
                Object result = method.invoke(service, req, resp);
                if (result != null) {
                    // Non-null results are written directly in the platform default charset,
                    // bypassing send and its encryption.
                    resp.getOutputStream().write(result.toString().getBytes());
                }
            } catch (Exception e) {
                LogUtils.error(LOGGER, e);
                sendError("0", e, resp);
            }
        } else {
            JsonObject jsonObject = getReqJsonObject(req, encoding);
            if (jsonObject == null) {
                // An unreadable body gets a normal result reply with id "1" and the text "illegal
                // args", not an error field.
                sendResult("1", "illegal args", resp);
                return;
            }
            LogUtils.info(LOGGER, jsonObject.toString());
            String strService = getServiceName(req);
            JsonElement idElement = jsonObject.get("id");
            // id and method may be absent or JSON null, and then stay null; the id is echoed in
            // every reply.
            String id = idElement == null || idElement.isJsonNull() ? null : idElement.getAsString();
            Object service = getService(strService);
            if (service == null) {
                sendError(id, new RuntimeException("can not find service " + strService), resp);
                return;
            }
            JsonElement methodElement = jsonObject.get("method");
            String methodName = methodElement == null || methodElement.isJsonNull() ? null : methodElement.getAsString();
            JsonArray jsonArray = getParamsJson(jsonObject);
            
            // rpc paths look for two more parameters than params holds, matching the IP and
            // raw-params arguments that parseRpcLifeParams appends.
            Method method = getMethod(service, methodName, isRpcReq(req) ? jsonArray.size() + 2 : jsonArray.size());
            if (method == null) {
                sendError(id, new RuntimeException("can not find method " + methodName), resp);
                return;
            }
            
            try {
                LogUtils.error(LOGGER, "Request[" + req.getRemoteHost() + "] : " + strService + "." + methodName);
                Object result = null;
                if (isRpcReq(req)) {
                    Object[] params = parseRpcLifeParams(jsonArray, method.getGenericParameterTypes(), req);
                    result = method.invoke(service, params);
                } else {
                    Object[] params = parseParams(jsonArray, method.getGenericParameterTypes());
                    result = method.invoke(service, params);
                }
                
                LogUtils.info(LOGGER, "request result : " + (result == null ? null : JsonUtils.toJson(result)));
                sendResult(id, result, resp);
            } catch (Exception e) {
                LogUtils.error(LOGGER, e);
                sendError(id, e, resp);
            }
        }
    }
    
    /**
     * Replaces the registry whole; methodCache is keyed by service instance, so entries for
     * services no longer registered stay cached.
     */
    public void setServices(Map<String, Object> services) {
        this.serviceMap = services;
    }
}
