(ns solnofen.core
  (:gen-class))

(defn -main
  "Greets each name on the command line in turn, or the World when there is none."
  [& args]
  (doseq [name (or args ["World"])]
    (println (str "Hello, " name "!"))))
